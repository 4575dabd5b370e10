package com.lorvitec.util;

/**
 * Encodings of text for output.
 */
public class Encode
{
    /**
     * Text made safe to show inside HTML: markup characters become entity references.
     */
    public static String html(String s)
    {
        // Null in gives null out, not "".
        if (s == null)
            return null;
        StringBuffer b = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                // The single quote is escaped too, so the result also fits inside attribute values
                // quoted with ' or ".
                case '\'': b.append("&#39;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
