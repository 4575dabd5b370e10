package com.lorlevik.cipxml;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Helpers shared by the CIP Web Services serialization/deserialization logic.
 */
public class CIPSoapBaseUtil {

    /**
     * Parses a list of deprecated attribute names separated by semicolons, e.g. "a;b".
     *
     * @param  attrList  List of attribute names.
     *
     * @return Set of the names, or null if the list holds no name.
     */
    public static Set<String> parseDeprecatedAttributeList(String attrList) {

        if (attrList == null) {
            return null;
        }

        Set<String> attrNames = new HashSet<String>();
        StringTokenizer tokenizer = new StringTokenizer(attrList, ";");
        while (tokenizer.hasMoreTokens()) {
            String attrName = tokenizer.nextToken().trim();
            // Blank entries, as in "a;;b" or "a; ;b", are dropped.
            if (attrName.length() > 0) {
                attrNames.add(attrName);
            }
        }

        // Returns null rather than an empty set, so callers test one case. "a; a" gives {a}, and "
        // ; " gives null.
        return attrNames.isEmpty() ? null : attrNames;
    }
}
