package com.sm.javax.langx;

import java.util.Collection;

/**
 * Null-safe string helpers.
 */
public class Strings {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Returns "" for null, else the object's text.
     */
    public static String noNull(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * Only null is replaced; an empty s is returned as it is (see noEmptyOr).
     */
    public static String noNullOr(String s, String defaultValue) {
        return s == null ? defaultValue : s;
    }

    /**
     * Returns defaultValue when s is null or empty.
     */
    public static String noEmptyOr(String s, String defaultValue) {
        return isEmpty(s) ? defaultValue : s;
    }

    /**
     * The object's text; null stays null.
     */
    public static String toString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    /**
     * Gives the same result as toString(Object).
     */
    public static String toStringOrNull(Object obj) {
        return obj == null ? null : obj.toString();
    }

    /**
     * Wraps the text in double quotes; null is shown as null without quotes.
     */
    public static String quote(Object obj) {
        // Quotes inside the text are not escaped.
        return obj == null ? "null" : new StringBuilder("\"").append(obj).append('"').toString();
    }

    /**
     * With safe set, the bounds are clipped to the text, so a short text is returned whole
     * instead of throwing; null stays null.
     */
    public static String substring(String s, int beginIndex, int endIndex, boolean safe) {
        if (s == null) {
            return null;
        }
        if (safe) {
            int length = s.length();
            // For "abc": (1, 10) gives "bc", (-2, 1) gives "a", and (5, 2) gives "" because begin
            // is clipped to 3 and end is raised to begin.
            beginIndex = Math.max(0, Math.min(beginIndex, length));
            endIndex = Math.max(beginIndex, Math.min(endIndex, length));
        }
        // Without safe, bounds outside the text throw StringIndexOutOfBoundsException.
        return s.substring(beginIndex, endIndex);
    }

    /**
     * Joins two parts with separator between them; the separator is left out when either part is
     * null or empty. Returns null only when both parts are null.
     */
    public static String concat(String s1, String separator, String s2) {
        if (isEmpty(s1)) {
            // When neither part has text, a non-null s1 wins: ("", "-", null) gives "" and (null,
            // "-", "") gives "".
            return isEmpty(s2) ? (s1 == null ? s2 : s1) : s2;
        }
        if (isEmpty(s2)) {
            return s1;
        }
        // A null separator joins the parts directly.
        return separator == null ? s1 + s2 : s1 + separator + s2;
    }

    /**
     * Appends separator and s2 to sb; a null sb is created first (without separator), so a
     * builder can be grown from null in a loop.
     */
    public static StringBuilder concat(StringBuilder sb, String separator, CharSequence s2) {
        if (sb == null) {
            // The new builder holds only s2, with no separator; a null s2 gives an empty builder.
            return new StringBuilder(s2 == null ? "" : s2);
        }
        if (isEmpty(s2)) {
            return sb;
        }
        // The separator only goes between text, so the first append to an empty builder gets none.
        if (separator != null && sb.length() > 0) {
            sb.append(separator);
        }
        return sb.append(s2);
    }

    /**
     * Prepends s1 and separator to sb; a null sb is created from s1.
     */
    public static StringBuilder concat(CharSequence s1, String separator, StringBuilder sb) {
        if (sb == null) {
            return new StringBuilder(s1 == null ? "" : s1);
        }
        if (isEmpty(s1)) {
            return sb;
        }
        if (separator != null && sb.length() > 0) {
            // The separator is inserted first and s1 then goes in front of it: ("a", ",", sb
            // holding "b") gives "a,b".
            sb.insert(0, separator);
        }
        return sb.insert(0, s1);
    }

    public static StringBuilder concat(StringBuilder sb1, String separator, StringBuilder sb2) {
        // The cast picks the CharSequence overload instead of calling this one again.
        return concat(sb1, separator, (CharSequence) sb2);
    }

    /**
     * Joins the items' texts (null items as "null") with separator; a null array gives "".
     */
    public static String concat(Object[] items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (i > 0 && separator != null) {
                    sb.append(separator);
                }
                // null items are written as "null".
                sb.append(items[i]);
            }
        }
        return sb.toString();
    }

    public static String concat(Collection<?> items, String separator) {
        // toArray fixes the items in the collection's iteration order.
        return items == null ? "" : concat(items.toArray(), separator);
    }

}
