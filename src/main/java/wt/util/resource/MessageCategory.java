package wt.util.resource;

/**
 * Severity category of a message entry, stored in a bundle by {@link RBCategory}.
 */
public enum MessageCategory {
    /**
     * getByte is the ordinal, so reordering or inserting constants changes the stored bytes.
     */
    ERROR, WARNING, INFO;

    public byte getByte() {
        return (byte) ordinal();
    }
}
