package wt.util;

import java.beans.PropertyChangeEvent;

/**
 * Thrown by a setter that refuses a new property value; carries the change that was refused.
 */
public class WTPropertyVetoException extends WTException {

    static final long serialVersionUID = 1L;

    private final PropertyChangeEvent propertyChangeEvent;

    /**
     * The event is kept as given, without any check; null is stored as is.
     */
    public WTPropertyVetoException(String resourceBundle, String messageKey, Object[] textInserts,
            PropertyChangeEvent propertyChangeEvent) {
        super(resourceBundle, messageKey, textInserts);
        this.propertyChangeEvent = propertyChangeEvent;
    }

    public PropertyChangeEvent getPropertyChangeEvent() {
        return propertyChangeEvent;
    }
}
