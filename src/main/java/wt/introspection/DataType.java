package wt.introspection;

/**
 * The kind of data a persistent class holds: DEFAULT (not decided) or USER (business data).
 */
public enum DataType {
    DEFAULT, USER;

    /**
     * The stronger of this type and the other (a decided type wins over DEFAULT).
     */
    public DataType priority(DataType other) {
        // The later constant wins, so USER beats DEFAULT and a null other keeps this. New
        // constants must be added in priority order.
        return (other == null || other.ordinal() < ordinal()) ? this : other;
    }
}
