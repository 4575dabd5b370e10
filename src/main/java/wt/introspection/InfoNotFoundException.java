package wt.introspection;

/**
 * Thrown when no introspection information exists for a class.
 */
public class InfoNotFoundException extends WTIntrospectionException {

    static final long serialVersionUID = 1L;

    /**
     * The bundle, key and inserts are passed unchanged to WTIntrospectionException.
     */
    public InfoNotFoundException(String resourceBundle, String messageKey, Object[] textInserts) {
        super(resourceBundle, messageKey, textInserts);
    }
}
