/*
 * Wraps one package definition held as an LDAP entry under a repository, reading and writing its
 * name, description, directory entries and files as entry attributes. Instances come only from the
 * static factories. newPackage builds a new entry in memory, getPackage looks one up by name, and
 * listPackages searches the repository's cn=packages container. Each factory gets its directory
 * from the repository and returns null when a name is null, a DN cannot be built or the directory
 * returns nothing.
 */
package com.lorvitec.administration.delegate;

import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEException;
import com.lorvitec.util.LdapDn;
import com.lorvitec.util.LdapDnNameComponent;
import com.lorvitec.util.LdapEntry;

public class Package extends LdapEntry
{
    /**
     * Being private, instances are made only by the static factories below, each passing the
     * repository's directory and a Group that holds the entry.
     */
    private Package(DelegateDirectory directory, Group element)
    {
	super(directory, element);
    }

    public String getPackageName()
    {
	return getAttributeValue("ptcPackage");
    }

    public void setPackageName(String packageName)
    {
	setAttributeValue("ptcPackage", packageName);
    }

    public void setDescription(String description)
    {
	setAttributeValue("description", description);
    }

    public String getDescription()
    {
	return getAttributeValue("description");
    }

    /**
     * Multi-valued attribute: addDirectoryEntry adds one more value instead of replacing the
     * existing ones, and getFiles/addFile work the same way.
     */
    public String[] getDirectoryEntries()
    {
	return getAttributeValues("ptcDirectoryEntry");
    }

    public void addDirectoryEntry(String entry)
    {
	addAttributeValue("ptcDirectoryEntry", entry);
    }

    public String[] getFiles()
    {
	return getAttributeValues("ptcPackageFile");
    }

    public void addFile(String file)
    {
	addAttributeValue("ptcPackageFile", file);
    }

    /**
     * Derives the entry DN by appending two components after the repository DN's own: first
     * cn=packages, then ptcPackage=<name>. This places the entry in the same container that
     * listPackages searches.
     */
    private static String buildDn(Repository repository, String packageName)
    {
	try
	{
	    LdapDn ldapDn = new LdapDn(repository.getDn());
	    LdapDnNameComponent[] nameComp = ldapDn.getLdapNameComponents();
	    // A DN that yields no component array counts as having zero components, so both new
	    // components are inserted from position 0.
	    int index = (nameComp != null ? nameComp.length : 0);
	    ldapDn.insertNameComponentAt(
		    new LdapDnNameComponent("cn=packages"), index++);
	    ldapDn.insertNameComponentAt(new LdapDnNameComponent(
		    "ptcPackage=" + packageName), index);
	    return ldapDn.toString();
	}
	catch (IEException ie)
	{
	    // A malformed DN is only printed. The method returns null, and every caller treats that
	    // null as no package.
	    ie.printStackTrace(System.err);
	}
	return null;
    }

    static Package newPackage(Repository repository, String packageName)
    {
	if (packageName == null) return null;
	String dn = buildDn(repository, packageName);
	if (dn == null) return null;
	// The entry starts from an empty Group and gets its DN, object class and name. Nothing in this
	// method stores it in the directory.
	Package p = new Package((DelegateDirectory)repository
		.getLdapDirectory(), new Group());
	p.setDn(dn);
	p.addObjectClass("ptcLorviTecPackageDefinition");
	p.setPackageName(packageName);
	return p;
    }

    static Package getPackage(Repository repository, String packageName)
    {
	if (packageName == null) return null;
	DelegateDirectory directory = (DelegateDirectory)repository
		.getLdapDirectory();
	String dn = buildDn(repository, packageName);
	if (dn == null) return null;
	Group group = lookup(directory, dn);
	if (group == null) return null;
	return new Package(directory, group);
    }

    static Package[] listPackages(Repository repository)
    {
	DelegateDirectory directory = (DelegateDirectory)repository
		.getLdapDirectory();
	String searchString = "(objectClass=ptcLorviTecPackageDefinition)";
	// One-level search: only the direct children of cn=packages under the repository DN that have
	// the package object class are matched.
	Group group = find(directory, "cn=packages," + repository.getDn(),
		"one", searchString);
	if (group == null) return null;
	int size = group.getElementCount();
	Package[] packages = new Package[size];
	for (int i = 0; i < size; i++)
	{
	    // Each result element gets its own Group, so each Package wraps exactly one entry and not
	    // the whole result set.
	    Group element = new Group();
	    element.setElement(group.getElementAt(i));
	    packages[i] = new Package(directory, element);
	}
	return packages;
    }
}
