/*
 * Converts arbitrary objects into standard value types, with one constant per target type, each a
 * lambda implementing apply. Each constant first passes null and values already of its type
 * through unchanged. The numeric constants then narrow or widen any Number, or otherwise parse the
 * trimmed text. A NumberFormatException from parsing is wrapped in ValueCastException.
 */
package com.sm.javax.langx;

/**
 * Converts a raw value into T: a value of the type passes as is, numbers are narrowed or widened,
 * text is parsed. null converts to null; anything else throws ValueCastException.
 */
@FunctionalInterface
public interface Cast<T> {

    T apply(Object value) throws ValueCastException;

    /**
     * This conversion never fails: any non-null object yields its toString text.
     */
    Cast<java.lang.String> String = value -> value == null ? null : value.toString();

    Cast<java.lang.Character> Character = value -> {
        if (value == null || value instanceof java.lang.Character) {
            return (java.lang.Character) value;
        }
        java.lang.String s = value.toString();
        // Only text of exactly one char converts, so Integer 7 gives '7', while "" or "ab" throws.
        if (s.length() != 1) {
            throw new ValueCastException("Cannot cast \"" + s + "\" to Character");
        }
        return s.charAt(0);
    };

    /**
     * Text must be "true" or "false" (case and surrounding spaces ignored).
     */
    Cast<java.lang.Boolean> Boolean = value -> {
        if (value == null || value instanceof java.lang.Boolean) {
            return (java.lang.Boolean) value;
        }
        // Because the text is trimmed, " TRUE " gives TRUE; "1" or "yes" throws.
        java.lang.String s = value.toString().trim();
        if ("true".equalsIgnoreCase(s)) {
            return java.lang.Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(s)) {
            return java.lang.Boolean.FALSE;
        }
        throw new ValueCastException("Cannot cast \"" + s + "\" to Boolean");
    };

    Cast<java.lang.Short> Short = value -> {
        if (value == null || value instanceof java.lang.Short) {
            return (java.lang.Short) value;
        }
        if (value instanceof Number) {
            // Narrowing follows Number.shortValue and silently wraps: Integer 70000 gives 4464
            // (70000 - 65536).
            return ((Number) value).shortValue();
        }
        try {
            // Text is trimmed first, so " 12 " gives 12, but the text "70000" throws, unlike the
            // Number 70000 above.
            return java.lang.Short.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new ValueCastException(e);
        }
    };

    Cast<java.lang.Integer> Integer = value -> {
        if (value == null || value instanceof java.lang.Integer) {
            return (java.lang.Integer) value;
        }
        if (value instanceof Number) {
            // Fractions are truncated toward zero, so Double 3.9 gives 3 and Double -3.9 gives -3.
            return ((Number) value).intValue();
        }
        try {
            return java.lang.Integer.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new ValueCastException(e);
        }
    };

    Cast<java.lang.Long> Long = value -> {
        if (value == null || value instanceof java.lang.Long) {
            return (java.lang.Long) value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            // Decimal text such as "1.5" throws here, although a Double 1.5 would be truncated to
            // 1.
            return java.lang.Long.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new ValueCastException(e);
        }
    };

    Cast<java.lang.Double> Double = value -> {
        if (value == null || value instanceof java.lang.Double) {
            return (java.lang.Double) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return java.lang.Double.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new ValueCastException(e);
        }
    };

    Cast<java.lang.Float> Float = value -> {
        if (value == null || value instanceof java.lang.Float) {
            return (java.lang.Float) value;
        }
        if (value instanceof Number) {
            // A Double beyond float range becomes infinity, and extra digits are rounded away.
            return ((Number) value).floatValue();
        }
        try {
            return java.lang.Float.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new ValueCastException(e);
        }
    };

}
