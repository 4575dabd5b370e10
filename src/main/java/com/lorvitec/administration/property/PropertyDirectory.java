/*
 * Gives property lookups a directory bound to one LDAP URL, handing each query to the static
 * finders on PropertyEntry with this instance as the directory. The default instance is built from
 * the naming service's provider and search base.
 */
package com.lorvitec.administration.property;

import com.lorvitec.au.NamingService;
import com.lorvitec.util.LdapDirectory;
import com.lorvitec.util.Url;

public class PropertyDirectory extends LdapDirectory {
    /**
     * Construct a property directory with the given ldap url
     */
    public PropertyDirectory(String url) {
        super(url);
    }

    /**
     * Builds the URL from the naming service's provider and replaces its DN with the configured
     * search base, so every search starts from that base.
     */
    public static PropertyDirectory defaultPropertyDirectory() {
        Url pd = new Url(NamingService.getDirectoryProvider());
        pd.setDn(NamingService.getSearchBase());
        return new PropertyDirectory(pd.toString());
    }

    public PropertyEntry fetchPropertyEntry(String serviceName) {
        return PropertyEntry.fetchPropertyEntry(this, serviceName);
    }

    public PropertyEntry getPropertyEntry(String serviceName) {
        return PropertyEntry.getPropertyEntry(this, serviceName);
    }

    public PropertyEntry[] getPropertyEntries(String serviceName) {
        return PropertyEntry.getPropertyEntries(this, serviceName);
    }

    public PropertyEntry[] findPropertyEntries(String category) {
        return PropertyEntry.findPropertyEntries(this, category);
    }

    public PropertyEntry[] listAllPropertyEntries() {
        return PropertyEntry.listAllPropertyEntries(this);
    }
}
