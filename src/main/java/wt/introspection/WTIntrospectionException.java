package wt.introspection;

import wt.util.WTException;

/**
 * Thrown when the introspection information of a class, table or property can't be found or read.
 */
public class WTIntrospectionException extends WTException {

    /**
     * Kept fixed so that serialized exceptions stay readable.
     */
    static final long serialVersionUID = 1L;

    public WTIntrospectionException(String message) {
        super(message);
    }

    public WTIntrospectionException(Throwable throwable) {
        super(throwable);
    }

    /**
     * The bundle, key and inserts are passed unchanged to WTException, which builds the message
     * text.
     */
    public WTIntrospectionException(String resourceBundle, String messageKey, Object[] textInserts) {
        super(resourceBundle, messageKey, textInserts);
    }
}
