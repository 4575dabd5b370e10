package wt.util;

/**
 * String helpers for names: parts of dotted names, constant/getter/display forms of attribute names.
 */
public final class WTStringUtilities {

    private WTStringUtilities() {
    }

    /**
     * The part after the last delimiter ("wt.doc.WTDocument", '.' gives "WTDocument"); the whole
     * string when there is none.
     */
    public static String tail(String s, char delimiter) {
        // lastIndexOf gives -1 when the delimiter is absent, so +1 yields the whole string. A
        // trailing delimiter gives "".
        return s.substring(s.lastIndexOf(delimiter) + 1);
    }

    /**
     * The part after the last of any of the delimiter characters.
     */
    public static String tail(String s, String delimiters) {
        int last = -1;
        for (int i = 0; i < delimiters.length(); i++) {
            // The rightmost of all delimiters wins: "a.b/c" with "./" gives "c".
            last = Math.max(last, s.lastIndexOf(delimiters.charAt(i)));
        }
        return s.substring(last + 1);
    }

    /**
     * The last count parts ("wt.doc.docResource", '.', 2 gives "doc.docResource"); the whole string
     * when it has fewer parts.
     */
    public static String tail(String s, char delimiter, int count) {
        int end = s.length();
        for (int i = 0; i < count; i++) {
            // end - 1 skips the delimiter just found. For "wt.doc.docResource" with count 2, end
            // goes 18, 6, 2, giving "doc.docResource". With count 3 the whole string is returned.
            end = s.lastIndexOf(delimiter, end - 1);
            if (end < 0) {
                return s;
            }
        }
        return s.substring(end + 1);
    }

    /**
     * The part before the last delimiter ("wt.doc.WTDocument", '.' gives "wt.doc"); "" when there
     * is none.
     */
    public static String trimTail(String s, char delimiter) {
        int i = s.lastIndexOf(delimiter);
        return (i < 0) ? "" : s.substring(0, i);
    }

    /**
     * Replaces every occurrence of target by replacement.
     */
    public static String replace(String s, String target, String replacement) {
        return s.replace(target, replacement);
    }

    /**
     * The constant form of a name: "containerReference" gives "CONTAINER_REFERENCE".
     */
    public static String toConstant(String name) {
        StringBuilder b = new StringBuilder(name.length() + 8);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // An underscore goes before a capital that follows a lower-case letter, or that ends a
            // run of capitals before a lower-case letter. "XMLParser" gives "XML_PARSER" and
            // "getURL" gives "GET_URL".
            if (Character.isUpperCase(c) && i > 0
                    && (Character.isLowerCase(name.charAt(i - 1))
                            || (i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1))
                                    && Character.isUpperCase(name.charAt(i - 1))))) {
                b.append('_');
            }
            b.append(Character.toUpperCase(c));
        }
        return b.toString();
    }

    /**
     * The getter name of a property: "name" gives "getName".
     */
    public static String getterName(String name) {
        // The name must not be empty. Only the first character changes, so "URL" gives "getURL".
        return "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * A display form of a name: "lifeCycleState" gives "Life Cycle State".
     */
    public static String toDisplayName(String name) {
        StringBuilder b = new StringBuilder(name.length() + 8);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i == 0) {
                b.append(Character.toUpperCase(c));
            } else {
                // A space goes only where a capital follows a non-capital, so a run of capitals
                // stays one word: "parseXMLFile" gives "Parse XMLFile".
                if (Character.isUpperCase(c) && !Character.isUpperCase(name.charAt(i - 1))) {
                    b.append(' ');
                }
                b.append(c);
            }
        }
        return b.toString();
    }
}
