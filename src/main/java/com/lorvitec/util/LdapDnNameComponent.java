package com.lorvitec.util;

import com.lorvitec.exception.fatal.IEMalformedLdapDnException;

/**
 * One relative name of an LDAP distinguished name: an attribute type and its value
 * ("cn=packages"). The value is kept as written, escapes included.
 */
public class LdapDnNameComponent
{
    private final String attributeType;
    private String attributeValue;

    public LdapDnNameComponent(String component) throws IEMalformedLdapDnException
    {
        int i = indexOfUnescaped(component, '=');
        // No unescaped '=' (-1) or an empty type (0) is malformed.
        if (i <= 0)
            throw new IEMalformedLdapDnException("malformed distinguished name component: " + component);
        attributeType = component.substring(0, i).trim();
        // Only the first unescaped '=' splits; the value keeps any later ones and its escapes.
        attributeValue = component.substring(i + 1).trim();
    }

    public String getAttributeType()
    {
        return attributeType;
    }

    public String getAttributeValue()
    {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue)
    {
        this.attributeValue = attributeValue;
    }

    public String toString()
    {
        return attributeType + "=" + attributeValue;
    }

    /**
     * Whether the character must be escaped in a distinguished name (RFC 2253).
     */
    public static boolean isSpecial(char c)
    {
        return c == ',' || c == '=' || c == '+' || c == '<' || c == '>' || c == '#' || c == ';' || c == '\\';
    }

    /**
     * The first index of c outside quotes and not escaped by a backslash, or -1.
     */
    static int indexOfUnescaped(String s, char c)
    {
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++)
        {
            char x = s.charAt(i);
            // A backslash skips the next character, so an escaped c or quote never counts; quotes
            // toggle, and inside them c is ignored.
            if (x == '\\')
                i++;
            else if (x == '"')
                quoted = !quoted;
            else if (x == c && !quoted)
                return i;
        }
        return -1;
    }
}
