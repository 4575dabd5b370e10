package com.lorvitec.util;

import com.lorvitec.exception.fatal.IEMalformedLdapDnException;

import java.util.ArrayList;
import java.util.List;

/**
 * An LDAP distinguished name as its list of relative names, held from the root down: index 0
 * is the last name of the written form ("dc=com" in "cn=a,dc=x,dc=com") and the last index the
 * entry's own name. toString(k) gives the name of the ancestor made of the first k names.
 */
public class LdapDn
{
    private final List<LdapDnNameComponent> components = new ArrayList<LdapDnNameComponent>();

    public LdapDn(String dn) throws IEMalformedLdapDnException
    {
        // A null DN is the empty name, of size 0.
        if (dn == null)
            return;
        String rest = dn.trim();
        List<String> parts = new ArrayList<String>();
        while (rest.length() > 0)
        {
            int i = LdapDnNameComponent.indexOfUnescaped(rest, ',');
            int j = LdapDnNameComponent.indexOfUnescaped(rest, ';');
            // Both ',' and ';' separate names; whichever unescaped one comes first splits.
            if (i < 0 || (j >= 0 && j < i))
                i = j;
            if (i < 0)
            {
                parts.add(rest);
                break;
            }
            parts.add(rest.substring(0, i));
            // Spaces around separators are dropped; an empty or blank DN gives no names.
            rest = rest.substring(i + 1).trim();
        }
        // The written form lists the entry first; reversing puts the root at index 0.
        for (int k = parts.size() - 1; k >= 0; k--)
            components.add(new LdapDnNameComponent(parts.get(k)));
    }

    public int size()
    {
        return components.size();
    }

    public LdapDnNameComponent getNameComponentAt(int index)
    {
        return components.get(index);
    }

    public LdapDnNameComponent[] getLdapNameComponents()
    {
        // A new array: changing the array leaves the DN as it is, but the components are the DN's
        // own.
        return components.toArray(new LdapDnNameComponent[components.size()]);
    }

    public void insertNameComponentAt(LdapDnNameComponent component, int index)
    {
        components.add(index, component);
    }

    public void removeNameComponent(int index)
    {
        components.remove(index);
    }

    /**
     * Adds a name below the present ones.
     */
    public void appendNameComponent(LdapDnNameComponent component)
    {
        components.add(component);
    }

    /**
     * The written form of the names 0 to count - 1.
     */
    public String toString(int count)
    {
        StringBuffer b = new StringBuffer();
        // Walks back from count - 1 so the written form again starts with the deepest name:
        // toString(2) of "cn=a,dc=x,dc=com" is "dc=x,dc=com".
        for (int i = count - 1; i >= 0; i--)
        {
            if (b.length() > 0)
                b.append(',');
            b.append(components.get(i));
        }
        return b.toString();
    }

    public String toString()
    {
        return toString(components.size());
    }
}
