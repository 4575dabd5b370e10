/*
 * Wraps one type-id entry that is Windchill or federated according to its object classes, and
 * routes each type-id and super-type-id read or write to the attribute of that kind. Entries come
 * from a search, with no owning RepositoryType, or from RepositoryType.newTypeId, which names them
 * under the owner's DN; only the latter can be converted by makeFederated. Windchill entries gain
 * the ptcSchemaExtension class before super types or a schema are stored. Command delegates under
 * the entry are found by one-level LDAP URL queries.
 */
package com.lorvitec.administration.delegate;

import com.lorvitec.au.DirectoryService;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEException;
import com.lorvitec.util.LdapEntry;
import com.lorvitec.util.Url;

public class TypeId extends LdapEntry {
        /**
         * Set only by the RepositoryType constructor; stays null for entries built from search
         * results.
         */
        RepositoryType rType = null;

    TypeId(DelegateDirectory dir, Group g) {
	super(dir, g);
    }

    TypeId(RepositoryType rType, String typeId) {
	 super(rType.getLdapDirectory(), new Group());
	this.rType = rType;
	setDn("ptcWindchillTypeId="+typeId + "," + rType.getDn());
	// The object class must be added before setTypeId, which picks its attribute by reading the
	// object classes.
	addObjectClass("ptcWindchillTypeDefinition");
	setTypeId(typeId);
    }

    public void setTypeId(String typeId) {
	// Both id attributes are cleared first so only the attribute matching the current kind holds
	// the id afterwards, as makeFederated relies on.
	setAttributeValue("ptcWindchillTypeId", null);
	setAttributeValue("ptcFederatedTypeId", null);
	if (isFederated()) 
	    setAttributeValue("ptcFederatedTypeId", typeId);
	else 
	    setAttributeValue("ptcWindchillTypeId", typeId);
    }

    public String getTypeId() {
        return (isFederated()) ? getAttributeValue("ptcFederatedTypeId") : getAttributeValue("ptcWindchillTypeId");
    }

    public boolean isFederated() {
	String[] s = getObjectClasses();
	for (int i = 0; i < s.length; i++) 
	    if (s[i].equalsIgnoreCase("ptcFederatedTypeDefinition")) 
		return true;

	return false;
    }

    public boolean isWindchill() {
	String[] s = getObjectClasses();
	for (int i = 0; i < s.length; i++) 
	    if (s[i].equalsIgnoreCase("ptcWindchillTypeDefinition")) 
		return true;

	return false;
    }

    public void makeFederated() {
	if (rType == null) 
	    return;

        // Ids are read before the class switch because the getters choose their attribute by kind;
        // only getSuperTypeId's single value is carried over. Clearing the super type while still
        // Windchill adds ptcSchemaExtension via makeSchemaReady, and the loop below keeps it.
        String typeId = getTypeId();
	String superTypeId = getSuperTypeId();
	setSuperTypeId(null);
	String[] c = getObjectClasses();
	// objectClass is reset to the federated class alone, then every old class but the Windchill
	// one is added back, so the id setters below target federated attributes.
	setAttributeValue("objectClass", "ptcFederatedTypeDefinition");
	for (int i = 0; i < c.length; i++) {
	    if (!c[i].equalsIgnoreCase("ptcWindchillTypeDefinition"))
		addObjectClass(c[i]);
	}
	setTypeId(typeId);
	setSuperTypeId(superTypeId);
	setDn("ptcFederatedTypeId="+typeId + "," + rType.getDn());
    }

    public boolean isSchemaReady() {
	// Federated entries count as ready without the extension class, so makeSchemaReady and
	// setSchema add nothing to them.
	if (isFederated())
	    return true;

	String[] cls = getObjectClasses();
	for (int i = 0; i < cls.length; i++) 
	    if (cls[i].equalsIgnoreCase("ptcSchemaExtension")) 
		return true;

	return false;
    }

    public void makeSchemaReady() {
	if (isSchemaReady()) 
	    return;

	addObjectClass("ptcSchemaExtension");
    }

    public void setSuperTypeId(String superTypeId) {
	if (isFederated()) {
	    setAttributeValue("ptcFederatedSuperTypeId", null);
	    setAttributeValue("ptcFederatedSuperTypeId", superTypeId);
	} else {
            makeSchemaReady();
	    setAttributeValue("ptcSuperTypeId", null);
	    setAttributeValue("ptcSuperTypeId", superTypeId);
	}
    }

    public void addSuperTypeId(String superTypeId) {
        if (isFederated()) {
	    addAttributeValue("ptcFederatedSuperTypeId", superTypeId);
	} else {
            makeSchemaReady();
	    addAttributeValue("ptcSuperTypeId", superTypeId);
	}
    }

    public String getSuperTypeId() {
        return (isFederated()) ? getAttributeValue("ptcFederatedSuperTypeId") : getAttributeValue("ptcSuperTypeId");
    }

    public String[] getSuperTypeIds() {
        return (isFederated()) ? getAttributeValues("ptcFederatedSuperTypeId") : getAttributeValues("ptcSuperTypeId");
    }

    public void setSchema(String schema) {
        if (!isSchemaReady()) 
	    makeSchemaReady();
	setAttributeValue("ptcSchema", schema);
    }

    public String getSchema() {
        return getAttributeValue("ptcSchema");
    }

    public CommandDelegate[] listDelegates() {
	try {
            DirectoryService ds = new DirectoryService();
	    DelegateDirectory dir = (DelegateDirectory)getLdapDirectory();
	    // Queries go through a new DirectoryService with a URL built from the provider URL, this
	    // DN, one-level scope and the delegate filter; an IEException is printed to standard error
	    // and yields null, as does finding nothing.
	    Url url = new Url(dir.getProviderUrl());
	    url.setDn(getDn());
	    url.setScope("one");
	    url.setFilter("(objectClass=ptcCommandDelegateDefinition)");
	    Group g = ds.queryObjects(url.toString());
	    if (g == null || g.getElementCount() == 0)
	        return null;

	    CommandDelegate[] array = new CommandDelegate[g.getElementCount()];
	    for (int i = 0; i < array.length; i++) {
	        Group x = new Group();
		x.setElement(g.getElementAt(i));
		array[i] = new CommandDelegate(dir, x);
	    }

	    return array;
	}
	catch (IEException e) {
	    e.printStackTrace(System.err);
	    return null;
	}
    }

    public CommandDelegate getDelegate(String name) {
        try {
            DirectoryService ds = new DirectoryService();
	    DelegateDirectory dir = (DelegateDirectory)getLdapDirectory();
	    Url url = new Url(dir.getProviderUrl());
	    url.setDn(getDn());
	    url.setScope("one");
	    // The name is escaped so filter characters match literally; only the first matching
	    // delegate is returned.
	    url.setFilter("(&(objectClass=ptcCommandDelegateDefinition)(ptcCommandDelegateName="+escapeFilterValue(name)+"))");
	    Group g = ds.queryObjects(url.toString());
	    if (g == null || g.getElementCount() == 0)
	        return null;

	    Group x = new Group();
	    x.setElement(g.getElementAt(0));
	    return new CommandDelegate(dir, x);
	}
	catch (IEException e) {
	    e.printStackTrace(System.err);
	    return null;
	}
    }

    public CommandDelegate newDelegate(String name) {
        return new CommandDelegate(this, name);
    }

    private static String escapeFilterValue(String v) {
	if (v == null)
	    return null;
	StringBuffer sb = new StringBuffer(v.length());
	for (int i = 0; i < v.length(); i++) {
	    char ch = v.charAt(i);
	    switch (ch) {
	    case '\\': sb.append("\\5c"); break;
	    case '*': sb.append("\\2a"); break;
	    case '(': sb.append("\\28"); break;
	    case ')': sb.append("\\29"); break;
	    case '\0': sb.append("\\00"); break;
	    default: sb.append(ch);
	    }
	}
	return sb.toString();
    }
}
