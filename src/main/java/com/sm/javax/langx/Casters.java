/*
 * Static helpers that turn an arbitrary Object into a requested type, in two forms per type. The
 * plain form throws ValueCastException; the Or form returns a default instead. to and toOr use a
 * plain class cast, while the typed helpers delegate to Cast converters, and most Or forms also
 * replace a null result with the default.
 */
package com.sm.javax.langx;

public interface Casters {

    static <T> T to(Object value, Class<T> cls) throws ValueCastException {
        try {
            // Class.cast passes null through, so to(null, Integer.class) returns null. to("a",
            // Integer.class) fails with ClassCastException, which is wrapped as
            // ValueCastException. A null cls gives NullPointerException, which is wrapped the same
            // way.
            return cls.cast(value);
        } catch (ClassCastException | NullPointerException e) {
            throw new ValueCastException(e);
        }
    }

    static <T> T toOr(Object value, Class<T> cls, T defaultValue) {
        try {
            return to(value,cls);
        } catch (ValueCastException e) {
            // Only a failed cast falls back here: a null value casts to null and is returned as
            // null, not replaced by the default.
            return defaultValue;
        }
    }

    static String toString(Object value) throws ValueCastException {
        return Cast.String.apply(value);
    }

    static String toStringOr(Object value, String defaultValue) {
        try {
            // Unlike the numeric, Boolean and Character Or forms, a null from Cast.String is
            // returned as it is, not swapped for defaultValue.
            return toString(value);
        } catch (ValueCastException e) {
            return defaultValue;
        }
    }

    static Boolean toBoolean(Object value) throws ValueCastException {
        return Cast.Boolean.apply(value);
    }

    static Boolean toBooleanOr(Object value, Boolean defaultValue) {
        try {
            // noNull swaps a null conversion result for the default, so both a failed and a null
            // conversion yield defaultValue.
            return Objects.noNull(toBoolean(value),defaultValue);
        } catch (ValueCastException e) {
            return defaultValue;
        }
    }

    static Character toCharacter(Object value) throws ValueCastException {
        return Cast.Character.apply(value);
    }

    static Character toCharacterOr(Object value, Character defaultValue) {
        try {
            return Objects.noNull(toCharacter(value),defaultValue);
        } catch (ValueCastException e) {
            return defaultValue;
        }
    }

    static Short toShort(Object value) throws ValueCastException {
        return Cast.Short.apply(value);
    }

    static Short toShortOr(Object value, Short defaultValue) {
        try {
            return Objects.noNull(toShort(value),defaultValue);
        } catch (ValueCastException e) {
            return defaultValue;
        }
    }

    static Integer toInteger(Object value) throws ValueCastException {
        return Cast.Integer.apply(value);
    }

    static Integer toIntegerOr(Object value, Integer defaultValue) {
        try {
            return Objects.noNull(toInteger(value),defaultValue);
        } catch (ValueCastException e) {
            return defaultValue;
        }
    }

    static Long toLong(Object value) throws ValueCastException {
        return Cast.Long.apply(value);
    }

    static Long toLongOr(Object value, Long defaultValue) {
        try {
            return Objects.noNull(toLong(value),defaultValue);
        } catch (ValueCastException e) {
            return defaultValue;
        }
    }

    static Double toDouble(Object value) throws ValueCastException {
        return Cast.Double.apply(value);
    }

    static Double toDoubleOr(Object value, Double defaultValue) {
        try {
            // Same pattern as the other typed Or forms: a ValueCastException or a null result both
            // give defaultValue.
            return Objects.noNull( toDouble(value),defaultValue);
        } catch (ValueCastException e) {
            return defaultValue;
        }
    }

    static Float toFloat(Object value) throws ValueCastException {
        return Cast.Float.apply(value);
    }

    static Float toFloatOr(Object value, Float defaultValue) {
        try {
            return Objects.noNull( toFloat(value),defaultValue);
        } catch (ValueCastException e) {
            return defaultValue;
        }
    }



}
