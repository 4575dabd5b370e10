package wt.util;

/**
 * The case that string values are kept in.
 */
public enum CaseKind {
    UPPER, LOWER, MIXED;

    /**
     * The kind of the given name (any case).
     *
     * @throws IllegalArgumentException for an unknown name
     */
    public static CaseKind toEnum(String name) {
        // Blanks and case are ignored, so " lower " gives LOWER. A null name throws
        // NullPointerException.
        return valueOf(name.trim().toUpperCase());
    }
}
