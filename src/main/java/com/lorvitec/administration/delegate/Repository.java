/*
 * Wraps a ptcRepositoryDefinition directory entry, reading and writing its display name,
 * description, type name and multi-valued task processor and supporting adapter attributes through
 * the inherited LdapEntry accessors. Package-private factories turn a dotted repository name into
 * a DN below the directory's base DN and then create, look up or list entries. Package children
 * are reached through Package's static methods, and the type name resolves to a RepositoryType
 * entry.
 */
package com.lorvitec.administration.delegate;

import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEException;
import com.lorvitec.util.LdapDn;
import com.lorvitec.util.LdapDnNameComponent;
import com.lorvitec.util.LdapEntry;

import java.util.StringTokenizer;

public class Repository extends LdapEntry {

    Repository(DelegateDirectory dir, Group g) {
	super(dir, g);
    }

    public void setDisplayName(String v) {
	setAttributeValue("ptcDisplayName", v);
    }

    public String getDisplayName() {
	return getAttributeValue("ptcDisplayName");
    }

    public void setTaskProcessor(String v) {
	setAttributeValue("ptcTaskProcessor", v);
    }

    public String getTaskProcessor() {
	return getAttributeValue("ptcTaskProcessor");
    }

    public void addTaskProcessor(String v) {
	addAttributeValue("ptcTaskProcessor", v);
    }

    public void setTaskProcessors(String[] v) {
	setAttributeValues("ptcTaskProcessor", v);
    }

    public String[] getTaskProcessors() {
	return getAttributeValues("ptcTaskProcessor");
    }

    public void setSupportingAdapter(String v) {
	setAttributeValue("ptcSupportingAdapter", v);
    }

    public String getSupportingAdapter() {
	return getAttributeValue("ptcSupportingAdapter");
    }

    public void addSupportingAdapter(String v) {
	addAttributeValue("ptcSupportingAdapter", v);
    }

    public void setSupportingAdapters(String[] v) {
	setAttributeValues("ptcSupportingAdapter", v);
    }

    public String[] getSupportingAdapters() {
	return getAttributeValues("ptcSupportingAdapter");
    }

    public void setDescription(String v) {
	setAttributeValue("description", v);
    }

    public String getDescription() {
	return getAttributeValue("description");
    }

    public void setRepositoryType(String v) {
	setAttributeValue("ptcRepositoryType", v);
    }

    public String getRepositoryType() {
	return getAttributeValue("ptcRepositoryType");
    }

    /**
     * Resolves the stored type name by rebuilding the DN with RepositoryType's naming rules and
     * looking it up; null when the attribute is unset or nothing is found at that DN.
     */
    public RepositoryType getRepositoryTypeEntry() {
	String rType = getRepositoryType();
	if (rType == null) 
	    return null;

	return RepositoryType.getRepositoryType((DelegateDirectory)getLdapDirectory(), rType);
    }

    public Package getPackage(String packageName) {
	return Package.getPackage(this, packageName);
    }

    public Package[] listPackages() {
	return Package.listPackages(this);
    }

    public Package newPackage(String packageName) {
	return Package.newPackage(this, packageName);
    }

/* internal helper methods */
    private static String buildDn(DelegateDirectory dir, String repository) {
	try {
	    LdapDn ldn = new LdapDn(dir.getBaseDn());
	    StringTokenizer st = new StringTokenizer(repository, ".");
	    LdapDnNameComponent[] c = ldn.getLdapNameComponents();
	    // i starts at the number of base-DN components (zero when none are reported) and, unlike
	    // RepositoryType.buildDn, is never advanced, so each token takes the index the previous
	    // one had.
	    int i = (c != null) ? c.length : 0;
	    // every dc component goes in at the same position
	    while (st.hasMoreTokens()) {
	        String domain = st.nextToken();
		ldn.insertNameComponentAt(new LdapDnNameComponent("dc=" + domain), i);
	    }
	    return ldn.toString();
	}
	catch (IEException e) {
	    e.printStackTrace(System.err);
	    return null;
	}
    }

/* factory methods */
    static Repository newRepository(DelegateDirectory dir, String repository) {
	if (repository == null) 
	    return null;

	Repository r = new Repository(dir, new Group());
	r.setDn(buildDn(dir, repository));
	r.addObjectClass("ptcRepositoryDefinition");
	r.setDisplayName(repository);
	int i = repository.indexOf('.');
	// dc holds only the first dotted token, so "eng.docs" gives dc "eng" while the display name
	// keeps "eng.docs"; a name without a dot is used whole.
	r.setAttributeValue("dc", (i != -1) ? repository.substring(0, i) : repository);
	
	return r;
    }

    static Repository getRepository(DelegateDirectory dir, String repository) {
	if (repository == null)
	    return null;
	
	String dn = buildDn(dir, repository);
	if (dn == null)
	    return null;
	
	Group g = lookup(dir, dn.toString());
	if (g == null) 
	    return null;
	    
        return new Repository(dir, g);
    }

    static Repository[] listRepositories(DelegateDirectory dir) {
	// Subtree-scoped search; callers get null, not an empty array, when nothing matches.
	Group g = find(dir, "sub", "(objectClass=ptcRepositoryDefinition)");
	if (g == null || g.getElementCount() == 0)
	    return null;

	Repository[] r = new Repository[g.getElementCount()];
	for (int i = 0; i < r.length; i++) {
	    // Each match is wrapped in a fresh one-element Group, so each Repository wraps a single
	    // entry instead of the whole search result.
	    Group x = new Group();
	    x.setElement(g.getElementAt(i));
	    r[i] = new Repository(dir, x);
	}

	return r;	
    }

}
