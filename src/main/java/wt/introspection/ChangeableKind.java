package wt.introspection;

/**
 * Whether an attribute's value may change once set: NONE (no restriction) or FROZEN (set once).
 */
public enum ChangeableKind {
    NONE, FROZEN;

    /**
     * The kind of the given name (any case).
     *
     * @throws IllegalArgumentException for an unknown name
     */
    public static ChangeableKind toEnum(String name) {
        // The name is trimmed and upper-cased first, so " frozen " works. A null name throws
        // NullPointerException.
        return valueOf(name.trim().toUpperCase());
    }
}
