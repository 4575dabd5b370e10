package wt.introspection;

/**
 * The kind of database element a class is stored in.
 */
public enum DatastoreElementType {
    TABLE, VIEW;

    /**
     * The type of the given name (any case).
     *
     * @throws IllegalArgumentException for an unknown name
     */
    public static DatastoreElementType toEnum(String name) {
        // The name is trimmed and upper-cased first, so " view " works. A null name throws
        // NullPointerException.
        return valueOf(name.trim().toUpperCase());
    }
}
