package com.lorvitec.object.util;

import com.lorvitec.object.IeNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Utility class of general static methods for use with IE objects.
 *
 */
public class Utilities {
    public static String TEXT = "TXT";

    public static String REFERENCE = "REF";

    /**
     * Parse values delimited like this ${argument 0} or like this $(argument 1)
     */
    public static Enumeration parseSubValue(String input) {
        // Returns TXT and REF IeNode objects in input order, each holding its text in the DATA
        // meta.
        return parseValue(input, '$');
    }

    /**
     * Parse values delimited like this #{source} or like this #(source)
     */
    public static Enumeration parseBindValue(String input) {
        // Same parsing as parseSubValue with '#' as the marker character.
        return parseValue(input, '#');
    }

    /**
     * Parse single string with <X>{} delimited reference values, or <X>()
     * delimited ones when no <X>{ is present.
     */
    private static Enumeration parseValue(String input, char id) {
        Vector results = new Vector();
        String open;
        String close;
        int i = 0;
        int j = 0;
        int k = 0;

        // try the curly brace syntax first (id + "{")
        close = "}";
        open = id + "{";

        // The delimiter style is picked once for the whole input. If any id+"{" appears, only {}
        // pairs are parsed and id+"(" text stays literal.
        if ((i = input.indexOf(open, j)) < 0) {
            // try for parenthesis
            close = ")";
            open = id + "(";
        }

        // For "a${x}b" this yields TXT "a", REF "x", TXT "b". Adjacent references produce no empty
        // text node between them, because text is only added when j < i.
        while ((i = input.indexOf(open, j)) >= 0) {
            if (j < i) {
                IeNode node = new IeNode();

                node.setMetaValue("DATA", input.substring(j, i));
                node.setType(TEXT);
                results.addElement(node);
            }

            // find the close delimiter
            k = input.indexOf(close, i + 2);

            if (k < 0) {
                // could not find the close delimiter, keep the rest as text.
                IeNode node = new IeNode();

                // The unclosed remainder is kept from the opening delimiter itself, so "a$(x"
                // yields TXT "a" and then TXT "$(x".
                node.setMetaValue("DATA", input.substring(i + 2 - 2));
                node.setType(TEXT);
                results.addElement(node);

                return results.elements();
            }

            IeNode node = new IeNode();
            // The reference text is stored without its delimiters. An empty "${}" gives a
            // REFERENCE node with empty DATA.
            node.addMetaValue("DATA", input.substring(i + 2, k));
            node.setType(REFERENCE);
            results.addElement(node);

            // continue
            j = k + 1;
        }

        // Trailing text after the last reference, or the whole input when no opener is found. An
        // empty input yields an empty enumeration.
        if (j < input.length()) {
            IeNode node = new IeNode();

            node.setMetaValue("DATA", input.substring(j));
            node.setType("TXT");
            results.addElement(node);
        }

        return results.elements();
    }

    /**
     * Parse single string with delimited reference values: delimited like this
     * $(argument 0) delimited like this $(argument 1)
     */
    public static void main(String args[]) {
        Enumeration enumeration;
        String string = args[0];
        // parseValue never returns null, so the else branch is not reached.
        if ((enumeration = parseSubValue(string)) != null) {
            while (enumeration.hasMoreElements()) {
                IeNode result = (IeNode) enumeration.nextElement();

                Structure.printTree(result);
            }
        } else {
            System.out.println("Error processing");
        }

    }

    /**
     * Change strings of the style FIRST-NAME to firstName.
     *
     * @param input the string to convert
     * @return String the mixed case version of the target
     */
    public static String toMixedCase(String input) {
        StringBuffer string = new StringBuffer();
        char c;
        boolean capitalNext = false;
        int MAX = input.length();

        // "FIRST-NAME" becomes "firstName". Every '-' is dropped, a leading '-' upper-cases the
        // first letter, and a trailing '-' leaves no trace.
        for (int i = 0; i < MAX; ++i) {
            c = input.charAt(i);
            switch (c) {
                case '-' :
                    capitalNext = true;
                    break;
                default :
                    if (capitalNext) {
                        string.append(Character.toUpperCase(c));
                        capitalNext = false;
                    } else {
                        string.append(Character.toLowerCase(c));
                    }
                    break;
            }
        }
        return string.toString();
    }
}
