/*
 * Wraps a ptcRepositoryTypeDefinition entry with its display name, description and super type, and
 * finds or creates the type-id entries one level beneath it. Package-private factories map a
 * dotted type name to a DN, with the leading tokens as dc components and the last as the
 * ptcRepositoryType component, then create, look up or list such entries. Searches escape their
 * values first and wrap each match as a TypeId.
 */
package com.lorvitec.administration.delegate;

import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEException;
import com.lorvitec.util.LdapDn;
import com.lorvitec.util.LdapDnNameComponent;
import com.lorvitec.util.LdapEntry;

import java.util.StringTokenizer;

public class RepositoryType extends LdapEntry {

    RepositoryType(DelegateDirectory dir, Group g) {
	super(dir, g);
    }

    public void setDisplayName(String v) {
	setAttributeValue("ptcDisplayName", v);
    }

    public String getDisplayName() {
	return getAttributeValue("ptcDisplayName");
    }

    public void setDescription(String v) {
	setAttributeValue("description", v);
    }

    public String getDescription() {
	return getAttributeValue("description");
    }

    public void setSuperType(String v) {
	setAttributeValue("ptcRepositorySuperType", v);
    }

    public String getSuperType() {
	return getAttributeValue("ptcRepositorySuperType");
    }

    public TypeId newTypeId(String typeId) {
	return new TypeId(this, typeId);
    }

    public TypeId[] listTypeIds() {
	DelegateDirectory dir = (DelegateDirectory)getLdapDirectory();
	// Finds Windchill and federated definitions directly under this entry; null instead of an
	// empty array when none exist. TypeIds built this way have no RepositoryType reference, so
	// makeFederated does nothing on them.
	Group g = find(dir, getDn(), "one", "(|(objectClass=ptcWindchillTypeDefinition)(objectClass=ptcFederatedTypeDefinition))");
	if (g == null || g.getElementCount() == 0)
	    return null;

	TypeId[] t = new TypeId[g.getElementCount()];
	for (int i = 0; i < t.length; i++) {
	    Group x = new Group();
	    x.setElement(g.getElementAt(i));
	    t[i] = new TypeId(dir, x);
	}

	return t;
    }

    /**
     * typeId must be non-null, since startsWith is called on it before any check.
     */
    public TypeId getTypeId(String typeId) {
	DelegateDirectory dir = (DelegateDirectory)getLdapDirectory();

	/* strip the WCTYPE| prefix; the query below matches ids stored with or without it */
	if (typeId.startsWith("WCTYPE|"))
	    typeId = typeId.substring(7);  

	// The filter ORs three alternatives, so "Part" and "WCTYPE|Part" both match a Windchill entry
	// holding either form, and also a federated entry holding "Part"; when several match, only the
	// first is returned.
	String value = escapeFilterValue(typeId);
	StringBuffer query = new StringBuffer();
	query.append("(|(&(objectClass=ptcWindchillTypeDefinition)(ptcWindchillTypeId=");
	query.append(value);
	query.append("))(&(objectClass=ptcWindchillTypeDefinition)(ptcWindchillTypeId=WCTYPE|");
	query.append(value);
	query.append("))(&(objectClass=ptcFederatedTypeDefinition)(ptcFederatedTypeId=");
	query.append(value);
	query.append(")))");
	Group g = find(dir, getDn(), "one", query.toString());

	if (g == null || g.getElementCount() == 0)
	    return null;
        
	    Group x = new Group();
	    x.setElement(g.getElementAt(0));

	    return new TypeId(dir, x);
    }

/* internal helper methods */
    private static String escapeFilterValue(String v) {
	// Escapes the RFC 4515 filter specials as a backslash and two hex digits, e.g. "a*b" becomes
	// "a\2ab", so they match literally instead of acting as wildcard or grouping; null passes
	// through.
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

    private static String buildDn(DelegateDirectory dir, String repositoryType) {
	try {
	    LdapDn ldn = new LdapDn(dir.getBaseDn());
	    StringTokenizer st = new StringTokenizer(repositoryType, ".");
	    LdapDnNameComponent[] c = ldn.getLdapNameComponents();
	    // i is advanced after each insert, so dc tokens keep their input order while the last
	    // token is held back: "a.b.doc" inserts dc=a, dc=b, then ptcRepositoryType=doc at
	    // successive indexes, and "doc" alone adds only ptcRepositoryType=doc.
	    int i = (c != null) ? c.length : 0;
	    String token = null;
	    while (st.hasMoreTokens()) {
	        token = st.nextToken();
	        if (st.hasMoreTokens()) 
		    ldn.insertNameComponentAt(new LdapDnNameComponent("dc=" + token), i++);
	        else 
		    break;
	    }
	    ldn.insertNameComponentAt(new LdapDnNameComponent("ptcRepositoryType=" + token), i);
	    return ldn.toString();
	}
	catch (IEException e) {
	    e.printStackTrace(System.err);
	    return null;
	}
    }

/* factory methods */
    static RepositoryType newRepositoryType(DelegateDirectory dir, String repositoryType) {
	if (repositoryType == null) 
	    return null;

	RepositoryType rt = new RepositoryType(dir, new Group());
	rt.setDn(buildDn(dir, repositoryType));
	rt.addObjectClass("ptcRepositoryTypeDefinition");
	rt.setDisplayName(repositoryType);
	int i = repositoryType.lastIndexOf('.');
	// The stored type is the last dotted token, matching the value buildDn put in the
	// ptcRepositoryType component: "a.b.doc" gives "doc".
	rt.setAttributeValue("ptcRepositoryType", (i != -1) ? repositoryType.substring(i + 1) : repositoryType);
	
	return rt;
    }

    static RepositoryType getRepositoryType(DelegateDirectory dir, String repositoryType) {
	if (repositoryType == null)
	    return null;
	
	String dn = buildDn(dir, repositoryType);
	if (dn == null)
	    return null;
	
	Group g = lookup(dir, dn.toString());
	if (g == null) 
	    return null;
	    
        return new RepositoryType(dir, g);
    }

    static RepositoryType[] listRepositoryTypes(DelegateDirectory dir) {
	// Subtree-scoped search; null, not an empty array, when no type definitions exist.
	Group g = find(dir, "sub", "(objectClass=ptcRepositoryTypeDefinition)");
	if (g == null || g.getElementCount() == 0)
	    return null;

	RepositoryType[] r = new RepositoryType[g.getElementCount()];
	for (int i = 0; i < r.length; i++) {
	    Group x = new Group();
	    x.setElement(g.getElementAt(i));
	    r[i] = new RepositoryType(dir, x);
	}

	return r;	
    }
}
