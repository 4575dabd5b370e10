/*
 * Wraps LDAP installation checks and edits around one set of connection settings held in fields.
 * The setters fill host, port, bind user, password, base DN and a target entry DN, and each
 * connecting operation rebuilds a Url from them through getBaseLdapUrl, so the setters must run
 * first. Existence and validation checks open a raw JNDI DirContext, while entry lookups,
 * searches, creation and deletion go through LdapDirectory. createDn records the DNs it adds in
 * shared state so that a later deleteDn can remove them child-first.
 */
package com.lorvitec.ieinstall;

import com.lorvitec.exception.fatal.IEMalformedLdapDnException;
import com.lorvitec.util.IEException;
import com.lorvitec.util.LdapDirectory;
import com.lorvitec.util.LdapDn;
import com.lorvitec.util.LdapDnNameComponent;
import com.lorvitec.util.LdapEntry;
import com.lorvitec.util.Url;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class LdapUtilities {

    private String ldapHostname = null;
    private String ldapPort = null;
    private String ldapUser = null;
    private String ldapPassword = null;
    private String ldapBaseDn = null;
    /**
     * Set by setWcadminDn. It is the entry read by validWcadmin, containsAttribute and
     * matchingEntries; most other checks use ldapBaseDn instead.
     */
    private String entryDn = null;
    private String ldapUrl = null;
    /**
     * Filled by createDn in creation order, parents first and the requested DN last. It stays null
     * until createDn runs, and while it is null deleteDn does nothing.
     */
    private ArrayList<String> createdDns = null;

    public void setLdapUser(String user) {
	ldapUser = user;
    }

    public void setLdapPassword(String pwd) {
	ldapPassword = pwd;
    }

    public void setLdapHostname(String host) {
	ldapHostname = host;
    }

    public void setLdapPort(String port) {
	ldapPort = port;
    }

    public void setLdapBaseDn(String dn) {
	ldapBaseDn = dn;
    }

    public void setWcadminDn(String dn) {
	entryDn = dn;
    }

    /**
     * Reachability is tested only by opening a context. A connection or bind failure surfaces as
     * an IEException from getInitialContext rather than as false, so the method either returns
     * true or throws.
     */
    public boolean ldapServerActive() throws IEException {
	Url url = getBaseLdapUrl();
	DirContext context = getInitialContext(url);

	return true;
    }

    /**
     * Returns false only when the lookup raises NameNotFoundException; any other lookup error is
     * rethrown wrapped in IEException.
     */
    public boolean dnExists() throws IEException {
	Url url = getBaseLdapUrl();
	DirContext context = getInitialContext(url);

	return lookupDn(context, ldapBaseDn);
    }
    /**
     * The entry counts as the admin account only if one of its uid values is exactly
     * Administrator, which is the extra uid createWcAdmin adds. A missing entry gives false.
     */
    public boolean validWcadmin() throws IEException{
	  Url url = getBaseLdapUrl();
	    LdapDirectory dir = new LdapDirectory(url.toString());
	    LdapEntry wtadmin = dir.lookup(entryDn);
	    if (wtadmin == null)
		return false;
	    String[] uids = wtadmin.getAttributeValues("uid");
	    for (String uid : uids) {
		if ("Administrator".equals(uid) )
		    return true;
	    }
	    return false;
	  }
    /**
     * Checks the entryDn entry, not the base DN, for any value of attr. A missing entry yields
     * false.
     */
    public boolean containsAttribute(String attr) throws IEException {
	Url url = getBaseLdapUrl();
	LdapDirectory dir = new LdapDirectory(url.toString());
	LdapEntry e = dir.lookup(entryDn);
	if (e == null)
	    return false;
	String value = e.getAttributeValue(attr);
	return (value != null);
    }
    /**
     * Unlike containsAttribute, this reads the base DN entry and throws when it is absent. The
     * comparison is case-insensitive against the single value that getAttributeValue returns.
     */
    public boolean attributeEquals(String attr, String value) throws IEException {
	Url url = getBaseLdapUrl();

	LdapDirectory dir = new LdapDirectory(url.toString());
	LdapEntry e = dir.lookup(ldapBaseDn);
	if (e == null)
	    throw new IEException("javax.naming.NameNotFoundException");
	String found = e.getAttributeValue(attr);
	return (found != null && found.equalsIgnoreCase(value));
    }

    public boolean isAphelion() throws IEException {
	// Compares the base entry's customerNumber attribute against a fixed value, using
	// attributeEquals' case-insensitive match.
	return attributeEquals("customerNumber","119537");
    }

    /**
     * Searches the whole subtree under the base DN, using entryDn's component at index size()-1 as
     * the filter string. A null result from find counts as 0.
     */
    public int matchingEntries() throws IEException {
	Url url = getBaseLdapUrl();
	LdapDirectory dir = new LdapDirectory(url);

	LdapDn dn = new LdapDn(entryDn);
	LdapDnNameComponent c = dn.getNameComponentAt(dn.size() - 1);

	LdapEntry[] entries = dir.find(ldapBaseDn, "sub", c.toString());
	return (entries==null) ? 0 : entries.length;
    }

    /**
     * Stores only the DNs this call actually created, so deleteDn never removes an entry that
     * already existed. An existing base DN leaves an empty list.
     */
    public void createDn() throws IEException {

	createdDns = _createDn(ldapBaseDn);
    }

    /**
     * Probes write access by creating and then deleting entries. If the base DN already exists,
     * _createDn returns an empty list, so a throwaway child dc=WNCInstallAccessTest is created
     * beneath it instead. Any create or delete failure propagates as IEException, so the result is
     * true or an exception.
     */
    public boolean isWriteable() throws IEException {

	ArrayList<String> dns = new ArrayList<String> ();
	dns = _createDn(ldapBaseDn);
	if (dns.isEmpty()) {
	    LdapDn ldn = new LdapDn(ldapBaseDn);
	    ldn.appendNameComponent(new LdapDnNameComponent("dc=WNCInstallAccessTest"));
	    dns = _createDn(ldn.toString());
	}
	_deleteDn(dns);
	return true;
    }

    /**
     * Returns the DNs added by this call: the intermediates reported by getCreatedDns first, then
     * the target. An existing entry yields an empty list and nothing is written. The local list
     * shadows the field of the same name.
     */
    private ArrayList<String> _createDn(String dn) throws IEException {

    ArrayList<String> createdDns = new ArrayList<String> ();

	Url url = getBaseLdapUrl();
	LdapDirectory dir = new LdapDirectory(url.toString());

	LdapEntry ldapEntry = dir.getEntry(dn);
	if (ldapEntry != null) {
	    return createdDns;
	}

	ldapEntry = dir.newEntry();
	ldapEntry.setDn(dn);
	ldapEntry.createDn();

	String[] created = ldapEntry.getCreatedDns();
	for (String partial : created)
	    createdDns.add(partial);
	// The target goes after its parents, so reverse iteration in _deleteDn removes it before them.
	createdDns.add(dn);
	return createdDns;
    }

    public void deleteDn() throws IEException {
	_deleteDn(createdDns);
    }

    /**
     * Walks from the last element to the first, so that each child is deleted before its parent. A
     * null list is a no-op.
     */
    public void _deleteDn(ArrayList<String> dns) throws IEException {

	if (dns == null)
	    return;

	Url url = getBaseLdapUrl();
	LdapDirectory dir = new LdapDirectory(url.toString());

    for (int i=dns.size()-1; i>=0; i--) {
	    LdapEntry ldapEntry = dir.newEntry();
	    ldapEntry.setDn(dns.get(i));
	    ldapEntry.delete();
	}
    }

    /**
     * uid, sn and cn all take the value of the DN component at index size()-1. For a new entry,
     * userPassword is set only when the password is non-empty, and the entry is written with
     * create().
     */
    private void createUser(String dnString, String password, boolean isAdmin)
	    throws IEException {

		Url url = getBaseLdapUrl();
		LdapDirectory dir = new LdapDirectory(url.toString());

		LdapDn dn = new LdapDn(dnString);
		String shortName = dn.getNameComponentAt(dn.size() - 1).getAttributeValue();

		LdapEntry existing = dir.getEntry(dn.toString());
		boolean update = true;
		LdapEntry ldapEntry = null;
		if (existing == null) {
		    update = false;
		    ldapEntry = dir.newEntry();
		    ldapEntry.setDn(dn.toString());
		    ldapEntry.addObjectClass("inetOrgPerson");
		    ldapEntry.addObjectClass("person");
		    ldapEntry.addObjectClass("top");
		    ldapEntry.setAttributeValue("uid", shortName);
		    if (isAdmin)
			ldapEntry.addAttributeValue("uid", "Administrator");
		    ldapEntry.setAttributeValue("sn", shortName);
		    ldapEntry.setAttributeValue("cn", shortName);
		    if (!"".equals(password)) {
			ldapEntry.setAttributeValue("userPassword", password);
		    }
		}
		else {
		    // An existing entry is re-read with only uid and sn, and its password is left
		    // untouched. With isAdmin, the Administrator uid is added, and update() writes the
		    // entry back either way.
		    ldapEntry = dir.getEntry(dn.toString(), "uid,sn");
		    if (isAdmin)
			ldapEntry.addAttributeValue("uid", "Administrator");

		}
		if (update)
		    ldapEntry.update();
		else
		    ldapEntry.create();

    }

    public void createUser(String dnString, String password) throws IEException {
	createUser(dnString, password, false);
    }

    /**
     * Both DNs must first pass validateDnSyntax. The method then compares the first suffix.size()
     * components at equal indexes, ignoring case. main expects ou=a,ou=b,o=example to match the
     * suffix ou=b,o=example, so index 0 is the component nearest the root.
     */
    public boolean validDnAndDirectorySuffix(String propertyBaseDnStr,
	    String suffixBaseDnStr) throws IEException {
	    validateDnSyntax(propertyBaseDnStr);
	    validateDnSyntax(suffixBaseDnStr);
	    LdapDn propertyBaseDn = new LdapDn(propertyBaseDnStr);
	    LdapDn suffixBaseDn = new LdapDn(suffixBaseDnStr);
	    if (propertyBaseDn.size() < suffixBaseDn.size()) {
		return false;
	    }
	    for (int i = 0; i <= suffixBaseDn.size() - 1; i++) {
		LdapDnNameComponent suffixComp = suffixBaseDn.getNameComponentAt(i);
		LdapDnNameComponent propComp = propertyBaseDn
			.getNameComponentAt(i);
		if (!suffixComp.toString().equalsIgnoreCase(
			propComp.toString())) {
		    return false;
		}
	    }
	    return true;
    }

    /**
     * Rejects an empty string, and any DN in which a component has an empty value, such as ou= in
     * ou=,o=example.
     */
    public void validateDnSyntax(String propertyBaseDnStr) throws IEException {
	String invalidSyntax = "Invalid distinguished name syntax";
	if ("".equals(propertyBaseDnStr)) throw new IEException(invalidSyntax + ": distinguished name is empty");

	LdapDn propertyBaseDn = new LdapDn(propertyBaseDnStr);
	for (int i = 0; i <= propertyBaseDn.size() - 1; i++) {
	    LdapDnNameComponent propComp = propertyBaseDn.getNameComponentAt(i);
	    if ("".equalsIgnoreCase(propComp.getAttributeValue())) throw new IEException(invalidSyntax + ": " + propertyBaseDnStr);
	}
    }

    public void createWcAdmin(String dnString, String password)
	    throws IEException {
	createUser(dnString, password, true);
    }

    /**
     * Only NameNotFoundException means the DN is absent; every other failure is wrapped and
     * thrown.
     */
    private boolean lookupDn(DirContext context, String dn) throws IEException {
	Object obj = null;
	try {
	    obj = context.lookup(dn);
	}
	catch (NameNotFoundException nfe) {
	    return false;
	}
	catch (Exception e) {
	    throw new IEException(e);
	  }
	return true;
    }

    /**
     * True when the base DN exists. Otherwise the result is false if every component passes
     * dn2element, or an IEMalformedLdapDnException is thrown.
     */
    public boolean validateBaseDn() throws IEException {

	Url url = getBaseLdapUrl();
	DirContext context = getInitialContext(url);

	return _validateDn(context, ldapBaseDn);
    }

    private boolean _validateDn(DirContext context, String dn) throws IEException {

        if (lookupDn(context, dn))
            return true;

	    Object obj = null;
	    LdapDn ldapDn = null;
	    try {
	    ldapDn = new LdapDn(dn);
	    }
	 catch (IEMalformedLdapDnException e) {
	    throw new IEMalformedLdapDnException("Syntax error in ldap distinguished name: " + dn);

	  }
	 catch (Exception e) {
	    throw new IEException(e);

	  }

	// A component for which LdapEntry.dn2element returns null is reported as unsupported, before
	// any false result is returned.
	for (int i=0; i < ldapDn.size(); i++) {
	    LdapDnNameComponent ldapDnNameComponent = ldapDn.getNameComponentAt(i);
	    String component = ldapDnNameComponent.toString();
        if (LdapEntry.dn2element(component) == null)
        throw new IEMalformedLdapDnException("Unsupported distinguished name component: " + component);
        }
        return false;
}

    /**
     * The port defaults to 389 when unset. A non-numeric port string such as 38x is rethrown as
     * IEException.
     */
    private Url getBaseLdapUrl() throws IEException {
	Url url = new Url();
	url.setHost(ldapHostname);

	url.setDn(ldapBaseDn);
	url.setPrincipal(ldapUser);
	url.setSecret(ldapPassword);

	int port = 389;
	if (ldapPort != null) {
	    try {
		port = Integer.parseInt(ldapPort);
	    }
	    catch (NumberFormatException nfe) {
		throw new IEException(nfe);
	    }
	}
	url.setPort(port);
	return url;
    }
    private DirContext getInitialContext(Url url)
    throws IEException
    {
        Hashtable<String, String> env = new
        Hashtable<String, String>();
        env.put("java.naming.factory.initial",
        "com.sun.jndi.ldap.LdapCtxFactory");
        env.put("java.naming.provider.url", url.getProviderUrl());

        env.put("java.naming.security.authentication",
        "simple");
        // Principal and credentials are added only when both are non-null; otherwise the simple
        // bind carries no credentials.
        if(url.getPrincipal() != null && url.getSecret()
        != null)
        {
            env.put("java.naming.security.principal",
            url.getPrincipal());
            env.put("java.naming.security.credentials",
            url.getSecret());
        }
        env.put("java.naming.ldap.version",  "3");

        DirContext result = null;
        try {
            result = new InitialDirContext(env);
         }
         catch (NamingException e) {
            throw new IEException(e);
        }
        return result;
    }


    /**
     * Prints the expected result before each actual one. isAphelion needs a reachable server, and
     * any IEException is caught and its stack trace printed.
     */
    public static void main(String[] args) {
	LdapUtilities ls = new LdapUtilities();
	ls.setLdapHostname("ldaphost.example");
	ls.setLdapPort("389");
	ls.setLdapUser("cn=Manager,cn=application services,o=example");
	ls.setLdapPassword("<password>");
	ls.setLdapBaseDn("");

	try {
	    boolean validDn;

	    validDn = ls.validDnAndDirectorySuffix("o=example","o=example");
	    System.out.println("valid dn: o=example, o=example true "+validDn);
	    validDn = ls.validDnAndDirectorySuffix("o=examplea","o=example");
	    System.out.println("valid dn: o=examplea, o=example false "+validDn);
	    validDn = ls.validDnAndDirectorySuffix("o=example","o=examplea");
	    System.out.println("valid dn: o=example, o=examplea false "+validDn);
	    validDn = ls.validDnAndDirectorySuffix("ou=a,ou=b,o=example","ou=b,o=example");
	    System.out.println("valid dn: ou=a,ou=b,o=example, ou=b,o=example true "+validDn);
	    validDn = ls.validDnAndDirectorySuffix("ou=c,ou=b,o=example","ou=a,ou=b,o=example");
	    System.out.println("valid dn: ou=c,ou=b,o=example, ou=a,ou=b,o=example false "+validDn);
	    validDn = ls.validDnAndDirectorySuffix("ou=a,o=example","ou=a,o=example");
	    System.out.println("valid dn: ou=a,o=example, ou=a,o=example true "+validDn);
	    boolean aphelion = ls.isAphelion();
	    System.out.println("ls.isAphelion? "+aphelion);
	}
	catch (IEException e) {
	    e.printStackTrace();
	    System.out.println("Unexpected error");
	}
    }
}
