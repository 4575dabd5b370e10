/*
 * Wraps a Url holding an LDAP server, base DN and credentials, and passes itself to LdapEntry for
 * every fetch, creation and search. find turns the Group that LdapEntry.find returns into one
 * LdapEntry per element, and lookup narrows find to a base-scope search on one DN.
 */
package com.lorvitec.util;

import com.lorvitec.object.factory.Group;

/**
 * Main class for processing LDAP objects.
 */

public class LdapDirectory {

    Url url = null;
    Exception lastException = null;


    public LdapDirectory(Url url) {
        this.url = url;
    }

    public LdapDirectory(String uripath) {
        this(new Url(uripath));
    }

    /**
     * Create a new directory provider for the given host and port.
     */
    public LdapDirectory(String host, int port) {
        url = new Url();
        url.setHost(host);
        url.setPort(port);
    }

    public void setBaseDn(String dn) {
        url.setDn(dn);
    }

    public String getBaseDn() {
        return url.getDn();
    }

    public void setPrincipal(String username) {
        url.setPrincipal(username);
    }

    public void setPassword(String password) {
        url.setSecret(password);
    }

    void setLastException(Exception ex) {
        lastException = ex;
    }

    public Exception getLastException() {
        return lastException;
    }

    /**
     * Throws only when a failure has been recorded; lastException is never cleared here, so
     * repeated calls keep throwing the same wrapped exception.
     */
    public void propagateLastException() throws IEException {
        if (lastException != null)
            throw new IEException(lastException);
    }

    public String getProviderUrl() {
        // Works on a clone so that clearing DN, scope, filter and extensions leaves the field url
        // untouched for later searches.
        Url myUrl = (Url)this.url.clone();
        myUrl.setDn(null);
        myUrl.setScope(null);
        myUrl.setFilter(null);
        myUrl.setExtensions(null);
        return myUrl.toString();
    }

    public LdapEntry getEntry(String dn) {
        return LdapEntry.getEntry(this, dn);
    }

    public LdapEntry getEntry(String dn, String objectclass) {
        return LdapEntry.getEntry(this, dn, objectclass);
    }

    public LdapEntry newEntry() {
        return new LdapEntry(this);
    }

    public LdapEntry[] find(String scope, String filter) {
        return find((String)null, scope, filter);
    }

    public LdapEntry[] find(String basedn, String scope, String filter) {
        Group ieg = LdapEntry.find(this, basedn, scope, filter);
        // Returns null rather than an empty array when the search yields no Group or no elements,
        // so callers must check for null.
        if (ieg == null || ieg.getElementCount() == 0)
            return null;

        int cnt = ieg.getElementCount();
        LdapEntry[] entries = new LdapEntry[cnt];
        Group sub;
        for (int i=0; i<cnt; i++) {
            sub = new Group();
            // Each entry gets its own one-element Group, so every LdapEntry wraps exactly one
            // directory object.
            sub.setElement(ieg.getElementAt(i));
            entries[i] = new LdapEntry(this, sub);
        }
        return entries;
    }

    public LdapEntry lookup(String dn) {
        LdapEntry[] entries = find(dn, "base", null);
        // Zero matches and several matches both give null, so a caller cannot tell a missing DN
        // from an ambiguous one.
        if (entries == null || entries.length == 0 || entries.length > 1)
            return null;
        return entries[0];
    }

    @Override
    public String toString() {
        return url.toString();
    }

}
