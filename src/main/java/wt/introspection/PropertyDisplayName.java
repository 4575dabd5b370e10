package wt.introspection;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.Locale;

import wt.util.LocalizableMessage;

/**
 * Message whose text is the localized display name of a property of a class, looked up when it is
 * shown; the property name itself when the class has no introspection information.
 */
public class PropertyDisplayName implements LocalizableMessage, Serializable {

    static final long serialVersionUID = 1L;

    private final String className;
    private final String propertyName;

    public PropertyDisplayName(String className, String propertyName) {
        this.className = className;
        this.propertyName = propertyName;
    }

    @Override
    public String getLocalizedMessage(Locale locale) {
        try {
            // The lookup runs on every call, so the text follows the current introspection
            // information and the given locale.
            PropertyDescriptor pd = WTIntrospector.getClassInfo(className).getPropertyDescriptor(propertyName);
            return ClassInfo.getPropertyDisplayName(pd, locale);
        } catch (WTIntrospectionException e) {
            // Any introspection failure falls back to the raw property name rather than failing
            // the message.
            return propertyName;
        }
    }

    @Override
    public String toString() {
        // toString gives the text for a null locale.
        return getLocalizedMessage(null);
    }
}
