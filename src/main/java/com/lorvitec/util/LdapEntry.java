package com.lorvitec.util;

import com.lorvitec.au.DirectoryService;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NameNotFoundException;

/**
 * An abstraction of an LorviTec Group and LDAP Entry all rolled into one. The most important
 * distinction between this class and other group handling classes in the LorviTec Proxy (in particular
 * the {@link com.lorvitec.object.factory.Group} class) is that this class represents an LDAP entry
 * rather than an LorviTec Group.
 */

public class LdapEntry
{
    /******************************* Various Required Fields **********************************/
    /** The directory that this LdapEntry corresponds to... */
    private LdapDirectory directory = null;

    private String dn = null;

    /** The group holding the attributes of this LDAP entry... */
    private Group entry;

    /** The DNs created by createDn() */
    private Vector/*<String>*/ createdDns = null;
    /**
     * Attributes removed by setAttributeValue with a null value, kept so update() can delete them
     * on the server. objectClass is never recorded here, and the list is cleared after each
     * update().
     */
    private Vector/*<Att>*/ deletedAttrs = null;

    /*************************************** Constructors *******************************************/
    protected LdapEntry()
    {
        // Every entry starts with one empty Element at index 0. All attribute methods read and
        // write that Element.
        entry = new Group();
        entry.setElement(new Element());
    }

    /** Makes an LdapEntry that corresponds to the LdapDirectory provided, but doesnt have the dn set. */
    /*package private*/LdapEntry(LdapDirectory directory)
    {
        this();
        this.directory = directory;
    }

    /** Creates an LdapEntry backed by the Group provided. Note the Group can have other Elements.
     * Only the first of these is used to read the attributes... */
    protected LdapEntry(LdapDirectory directory, Group entry) {
        // Chaining first gives the directory and a default Group. The supplied Group then replaces
        // that default.
        this(directory);
        this.entry = entry;
        // Creates Element 0 if the supplied Group has none, so later attribute calls find an
        // Element to work on.
        getElement();
    }

    /** Sends back the underlying Group represented by this class */
    /*package private*/Group getGroup() {
        return entry;
    }

    /***************************** Directory **************************************************/
    /** Gets the LdapDirectory that this LDAP Entry is belongs to (correponds to) */
    public LdapDirectory getLdapDirectory() {
        return directory;
    }

    /** Sets the directory that this LDAP entry corresponds to */
    protected void setLdapDirectory(LdapDirectory directory) {
        this.directory = directory;
    }

    /******************************** Element Handling ************************************************/
    /** Sends back the distinguished name of this entry */
    public String getDn() {
        // The DN is read from the "dn" attribute of the Group, not from a field. setDn and
        // setElement therefore change what this returns.
        return (String) entry.getAttributeValue(0, "dn");
    }

    /** Sets the DN of the LdapEntry.  */
    public void setDn(String value)
    {
        // Overwrites an existing "dn" attribute instead of adding a second one, so getDn keeps
        // returning a single value.
        Element element = getElement();
        Att att = element.getAtt("dn");
        if (att == null)
            element.addAtt(new Att("dn", value));
        else
            att.setValue(value);
    }

    /** Internal method... sends back the Element that contains the attributes of the LDAP entry and
     * creates it if necessary. This {@link Element} is "owned" by this class.
     * Do not change its contents externally... Any changes to the Element that are made _must_ be with the
     * cooperation and use of this class, otherwise the updates/creates and other behavior of the class is bound
     * to fail. */
    protected Element getElement() {
        // Only index 0 counts as this entry's attributes. Any other Elements in the Group are
        // ignored.
        Element elementAt = entry.getElementAt( 0 );
        if( elementAt == null ) {
            elementAt = new Element();
            entry.setElement( elementAt );
        }
        return elementAt;
    }

    /** Replaces the Element of this LdapEntry with the provided Element - internal use only. A null
     * Element is ignored. The provided element will now be owned by this class... */
    protected void setElement(Element element) {
        if( element == null )
            return;
        // The current Element is removed before the new one is added. Without this the new Element
        // would not sit at index 0 and would be ignored by every reader.
        final Element element1 = getElement();
        entry.removeElement( element1 );
        entry.setElement( element );
    }

    /************************** Attributes ******************************/

    /** Updates the value of the attribute to the next value specified. This is the only or primary
     * method for modifications to the attributes and their values
     * of the LdapEntry. This method does not allow multi-valued attributes...
     *
     * Internally this removes all of the values in the attribute and sets the next value passed
     * in. If the value provided is null, then the attribute is <b>removed</b> from this entry and
     * the values. Otherwise the attribute is set to the value provided with no regard to
     * any previous values of the attribute. When saving the attribute will simply be replaced on the server */
    public void setAttributeValue(String name, String value) {
        Att att = getElement().getAtt( name );
        // A null value means "remove the attribute". Removing one that is absent is a no-op and
        // records nothing.
        if( value == null ) {
            if( att == null )
                return;
            // objectClass removals are not queued for a server-side delete.
            if( !name.equals( "objectClass" ) ) {
                // Keep track of the deleted attributes so update() can remove them from the server
                if( deletedAttrs == null )
                    deletedAttrs = new Vector(1);
                deletedAttrs.addElement( att );
            }
            getElement().removeAtt( att );
            return;
        }

        // The attribute is created on demand. setValue then discards any earlier values, so the
        // attribute ends up single-valued.
        if( att == null ) {
            att = new Att( name );
            getElement().addAtt( att );
        }
        att.setValue( value );
    }

    /** Adds an additional attribute value to this LDAP entry for the name of the attribute provided
     * if an attribute with that name doesnt exist, one is created first. */
    public void addAttributeValue(String name, String value) {
        // Works directly on Element 0 and appends to existing values. It never replaces them.
        Att att = entry.getElementAt( 0 ).getAtt( name );
        if( att == null ) {
            att = new Att( name );
            entry.getElementAt( 0 ).addAtt( att );
        }
        att.addValue( value );
    }

    /** Adds the attribute values provided for the specified LDAP attribute. The attribute is created if it doesnt
     * exist. If the name or the values array is null, no changes are made to this entry */
    public void addAttributeValues(String name, String[] values) {
        if( name == null || values == null )
            return;
        // Each value is appended in array order. A null element in the array is passed to addValue
        // as is.
        for( int i = 0; i < values.length; i++ ) {
            addAttributeValue( name, values[i] );
        }
    }

    /** Sets the value of the attribute specified to the array of values specified. This array can be null, in which
     * case the attribute is deleted. All of the attributes values of the same name are removed and then the
     * new values are added */
    public void setAttributeValues(String name, String[] values) {
        // Clearing first queues the old attribute for deletion. If values are added back, update()
        // skips that delete because the attribute is present again (see the check in update()).
        setAttributeValue( name, null );
        addAttributeValues( name, values );
    }

    /** Returns a list of all of the attributes other than "dn" that this LDAP entry has. The
     * list is returned as a String array. This is a new array. */
    public String[] getAttributeNames() {
        Enumeration atts = getElement().getAtts();
        Vector vector = new Vector(5);
        while( atts.hasMoreElements() ) {
            final String name = ((Att) atts.nextElement()).getName();
            // "dn" is excluded because it is the entry's name, not one of its attributes. toString
            // prints it separately.
            if (name != null &&
                (!name.equals("dn")))
                vector.addElement( name );
        }
        String[] names = new String[vector.size()];
        vector.copyInto( names );
        return names;
    }

    /** Retrieves the attribute value(s)  for the name specified. The array is null if no values exits.
     * Internally the array is prepared when this method is called. Thus calling this repeatedly could be
     * expensive */
    public String[] getAttributeValues(String name) {
        if( name == null )
            return null;
        final Att att = getElement().getAtt( name );
        if( att == null )
            return null;
        Enumeration values = att.getValues();
        // The array is sized by getValueCount. The loop stops at whichever ends first, the array
        // or the enumeration.
        String[] result = new String[att.getValueCount()];
        for( int i = 0; values.hasMoreElements() && i < result.length; i++ ) {
            Object value = values.nextElement();
            // Non-String values, such as binary attribute values, are converted with toString().
            result[i] = (value instanceof String)? (String) value: value.toString();
        }
        return result;
    }

    /** This is provided as convenience. Because there is only one value for most attributes in an LdapEntry
     * we provide this convenience method that simply returns the first attribute value for the attribute name
     * specified. If the attribute is not there, we return null */
    public String getAttributeValue(String name) {
        final String[] values = getAttributeValues( name );
        // An attribute that exists but has no values is treated the same as a missing one.
        if( values == null || values.length <= 0 )
            return null;
        return values[0];
    }

    /** Returns the values of the objectClass attribute.
     * @see #getAttributeValues(String) */
    public String[] getObjectClasses() {
        return getAttributeValues( "objectClass" );
    }

    /** Adds an objectClass of the value specified to this LDAP entry */
    public void addObjectClass(String objectClassName) {
        addAttributeValue( "objectClass", objectClassName );
    }

    /** Checks to see whether this LdapEntry contains the object Class provided
     * @see #hasAttributeValue(String,String) */
    public boolean hasObjectClass(String objectClassName) {
        return hasAttributeValue( "objectClass", objectClassName );
    }

    /**  Tests whether this attribute has any values set for it.*/
    public boolean hasAttributeValue(String attributeName) {
        final String[] values = getAttributeValues(attributeName);
        return (values != null && values.length > 0);
    }

    /**
    *  Tests whether an attribute has a specific value.
    *The attribute value is compared with case insensitivity by default */
    public boolean hasAttributeValue(String attributeName, String value)
    {
        return hasAttributeValue( attributeName, value, true );
    }

    /**  Tests whether an attribute has a specific value.
     * The attribute value is compared according to the case parameter. A null value
     * tests whether the attribute has any values at all */
    public boolean hasAttributeValue(String attributeName, String value, boolean ignoreCase)
    {
        if (attributeName == null)
            return false;

        final String[] values = getAttributeValues(attributeName);
        // A null value means "has any value at all", matching the one-argument overload.
        if (value == null)
            return (values != null && values.length > 0);

        if (values == null || values.length == 0)
            return false;
        for( int i = 0; i < values.length; i++ ) {
            if( ignoreCase? value.equalsIgnoreCase( values[i] ): value.equals( values[i] ) )
                return true;
        }
        return false;
    }

    /****************************** LDAP Operations ****************************************/
    /** Lookup the Element that this LdapEntry holds, and if found, replaces its
     * owned element with the newly found value. If the dn does not exist or doesnt have
     * exactly one entry for this dn, the current Element record is left unchanged and false is sent back */
    public boolean refresh() {
        Group group = lookup();
        // Zero or several results leave the current Element untouched. This way a failed or
        // ambiguous lookup never wipes out local changes.
        boolean found = ((group != null) && group.getElementCount() == 1);
        if( found )
            setElement( group.getElementAt( 0 ) );
        return found;
    }

    public boolean exists() {
        final Group group = lookup();
        // A failed lookup gives null and counts as "does not exist". Check the directory's
        // lastException to tell a failure from a real absence.
        return ((group != null) && group.getElementCount() != 0);
    }

    /** Checks to see if an entry with this dn has any children (one level below this dn) */
    public boolean hasChildren() {
        // Scope "one" looks only at immediate children, not at the entry itself or deeper levels.
        final Group group = find( getLdapDirectory(), getDn(), "one", "(objectClass=*)" );
        return ((group != null) && (group.getElementCount() > 0));
    }

    /** Gets the direct children of this LDAP entry (the entry in this LdapDirectory) matching the
     * search filter provided. Pass null to get all of them. Returns null if there are no children */
    public LdapEntry[] getChildren(String filter) {
        final LdapDirectory ldapDirectory = getLdapDirectory();
        final Group group = find( ldapDirectory, getDn(), "one", filter != null? filter: "(objectClass=*)" );
        // A failed search is treated like an empty result, so callers get null in both cases.
        final int count = (group == null)? 0: group.getElementCount();

        if( count == 0 )
            return null;
        // else... create and send the client a list of children as LdapEntry objects
        final LdapEntry[] children = new LdapEntry[count];
        for( int i = 0; i < children.length; i++ ) {
            // Each child gets its own Group holding just its Element, so each LdapEntry owns
            // exactly one Element at index 0.
            final Group single = new Group();
            single.setElement( group.getElementAt( i ) );
            children[i] = new LdapEntry( ldapDirectory, single );
        }
        return children;
    }

    /** Searches the directory below the base DN of its provider URL with the scope and filter specified.
     * Returns null if the search fails. */
    protected static Group find(LdapDirectory directory, String scope, String filter) {
        return find( directory, new Url( directory.getProviderUrl() ).getDn(), scope, filter );
    }

    /** Searches the directory below the dn specified (or the provider URL's base DN if null) with the
     * scope and filter specified. Returns null if the search fails. */
    protected static Group find(LdapDirectory directory, String dn, String scope, String filter) {
        Url ldapUrl = new Url( directory.getProviderUrl() );
        // A null dn keeps the base DN from the provider URL.
        if( dn != null )
            ldapUrl.setDn( dn );

        ldapUrl.setScope( scope );
        ldapUrl.setFilter( filter );
        return find( ldapUrl, directory );
    }

    /** Runs the query for the URL. If it fails, null is returned and, unless the failure was a
     * NameNotFoundException, the directory lastException is set to the Exception that occured */
    private static Group find(Url ldapUrl, LdapDirectory directory) {
        Group group = null;
        // Cleared first so that a stale error from an earlier call is not read as the result of
        // this one.
        directory.setLastException( null );
        try {
            group = new DirectoryService().queryObjects( ldapUrl.toString() );
        } catch( Exception e ) {
            // A missing entry is an expected outcome for lookups, so it gives null without
            // recording an error.
            if( !(e instanceof NameNotFoundException) )
                directory.setLastException( e );
        }
         return group;
    }

    /** Performs a simpe LDAP lookup (scope "base") of the dn in the specified directory */
    protected static Group lookup(LdapDirectory directory, String dn) {
        Url ldapUrl = new Url( directory.getProviderUrl() );
        ldapUrl.setDn( dn );
        ldapUrl.setScope( "base" );
        return find( ldapUrl, directory );
    }
    /**
     * Performs a simpe lookup (scope "base") in the specified directory for the LDAP attributes specified.
     * If attributes is null, the attributes of the provider URL are kept.
     */
    protected static Group lookup(LdapDirectory directory, String dn, String attributes)
    {
        Url ldapUrl = new Url(directory.getProviderUrl());
        ldapUrl.setDn(dn);
        ldapUrl.setScope("base");
        if (attributes != null)
            ldapUrl.setAttributes(attributes);
        return find( ldapUrl, directory );
    }

    /** Performs a find using the LdapEntry supplied LdapDirectory directory with a scope of Base and the
     * dn of this entry */
    protected Group lookup() {
        // A null attribute list keeps whatever attribute selection the provider URL already
        // carries.
        return lookup( directory, getDn(), null );
    }

    /** Static method to get an LdapEntry with the DN specified, and the owning directory. The returned entry
     * is <b>not</b> guarenteed to be non-null */
    static LdapEntry getEntry(LdapDirectory directory, String dn)
    {
        if (dn == null)
            return null;
        Group group = lookup(directory, dn, null);
        // A successful lookup that finds no entry still returns a non-null LdapEntry, whose
        // Element 0 is created empty.
        return (group == null)? null: new LdapEntry(directory, group);
    }
    /**Like getEntry(LdapDirectory, String) but only returns the attributes
     * specified. */
    static LdapEntry getEntry (LdapDirectory directory, String dn, String attrs)
    {
        if (dn == null)
            return null;
        Group group = lookup(directory, dn, attrs);
        return (group == null) ? null : new LdapEntry(directory,group);
    }
    /******************************** Tests ********************************/
    /** Tests whether the entry in the directory with this dn has different attributes (or values) than
     * this LdapEntry. This is an expensive test as it requires a lookup of the entry.
     * If the lookup fails, true is returned */
    public boolean differs() {
        final Group group = lookup();
        if( group == null )
            return true;

        final Element element = getElement();
        // The server's copy is the first Element of the lookup result. An empty result counts as
        // differing.
        final Element group1 = group.getElementAt( 0 );
        if( group1 == null )
            return true;

        final Enumeration atts = element.getAtts();
        final Enumeration groupAtts = group1.getAtts();

        // check that our entry and theirs have the same attributes
        while( atts.hasMoreElements() ) {
            // Attribute names are compared in both directions. Because of this check, the getAtt
            // lookup in the value loop below never returns null.
            if( group1.getAtt( ((Att) atts.nextElement()).getName() ) == null )
                return true;
        }

        while( groupAtts.hasMoreElements() ) {
            if( element.getAtt( ((Att) groupAtts.nextElement()).getName() ) == null )
                return true;
        }

        final Enumeration atts2 = element.getAtts();
        while( atts2.hasMoreElements() ) {
            final Att att1 = (Att) atts2.nextElement();
            final Att att2 = group1.getAtt( att1.getName() );
            // Value counts must match before the values are compared. Order is ignored, because
            // each local value only has to appear somewhere in the server's list.
            if( att1.getValueCount() != att2.getValueCount() )
                return true;

            final Enumeration values1 = att1.getValues();
            final Vector v1 = new Vector( att1.getValueCount() );
            while( values1.hasMoreElements() ) {
                v1.addElement( values1.nextElement() );
            }

            final Enumeration values2 = att2.getValues();
            final Vector v2 = new Vector( att2.getValueCount() );
            while( values2.hasMoreElements() ) {
                v2.addElement( values2.nextElement() );
            }

            for( int i = 0; i < v1.size(); i++ ) {
                Object o = v1.elementAt( i );
                // Vector.contains uses equals, so this value match is case-sensitive, unlike
                // hasAttributeValue(String,String).
                if( !v2.contains( o ) )
                    return true;
            }
        }
        return false;
    }

    /********************************  Creating Entries ********************************/
    /** Attempts to create <b>all</b> of the Dn Components of this LDAP entrys DN this means creating ALL of the
     * INTERMEDIATE Dn hirachy to this entry, and then this entry itself. Existing dns are not affected.
     * <b>This should be used with extreme caution, especially with enterprises that do not have top level container
     * automation. </b>
     * @exception IEException This error is thrown if any of the intermediate DNs to this entry cannot be created
     */
    public void createDn() throws IEException {
        LdapDn ldapDn = new LdapDn(getDn());
        int length = ldapDn.size();
        int baseDnIndex = -1;
        // Index AFTER last existing DN...
        int startCreateIndex = -1;
        // Walks the DN indices from length-1 down to 0 and stops at the highest index that already
        // exists in the directory. Creation then starts one index above it.
        for( int i = length - 1; i >= 0; i-- ) {
            final LdapEntry ldapEntry = directory.newEntry();
            ldapEntry.setDn( ldapDn.toString( i ) );
            if( ldapEntry.exists() ) {
                startCreateIndex = i + 1;    // The create start index is one above the last existing
                break;
            }
        }

        // If no index exists in the directory at all, nothing is created, not even this entry, and
        // createdDns stays unchanged.
        if( startCreateIndex == -1 )         // None of the dns exist, nothing is created
            return;

        // Reset on each successful run, so getCreatedDns only reports the DNs from the latest
        // call.
        createdDns = new Vector( 0 );
        for( int i = startCreateIndex; i <= length - 1; i++ ) {
            final LdapEntry ldapEntry1 = directory.newEntry();
            final String dn = ldapDn.toString( i );
            ldapEntry1.setDn( dn );
            // Each created entry gets only the default objectClass and naming attribute derived
            // from its last DN component. dn2element throws or returns null for unknown types.
            ldapEntry1.setElement( LdapEntry.dn2element( dn ) );
            ldapEntry1.create();
            createdDns.addElement( dn );
        }
        // If only the dn attribute is present, the entry is given the default objectClass and
        // naming attribute so the server has enough to create it.
        if( getElement().getNode().getAttCount() <= 1 && getDn() != null ) // Standard Att 0 is DN
            setElement( LdapEntry.dn2element( getDn() ) );
        this.create();
    }

    public String[] getCreatedDns() {
        // Always returns an array, empty rather than null, when createDn has not created anything.
        String[] dns = (createdDns != null)? new String[createdDns.size()]: new String[0];

        if( createdDns != null )
            createdDns.copyInto( dns );
        return dns;
    }

    /** Creates this entry with its attributes and values in the directory that you specified when
     * you created this LdapEntry.
     * @exception IEException This error is thrown if the create fails */
    public void create() throws IEException {
        final DirectoryService dirSvc = new DirectoryService();
        final Url url = new Url(directory.getProviderUrl());
        url.setDn(getDn());
        // The whole Group is sent, so any extra Elements beyond index 0 go with it.
        dirSvc.createObjects(url.toString(), entry);
    }

    /**Attempts to delete the entry pointed to by this LDAP entry DN, from the
     * directory set for this object. */

    public void delete() throws IEException {
        final DirectoryService dirSvc = new DirectoryService();
        final Url url = new Url(directory.getProviderUrl());
        url.setDn(getDn());
        dirSvc.deleteObject(url.toString());
    }

    /**Attempts to save all the information (attributes) in this LDAP
     * entry to the Directory with the specified Dn. Attributes removed with
     * setAttributeValue are deleted first. */
    public void update() throws IEException {
        final DirectoryService dirSvc = new DirectoryService();
        final Url url = new Url(directory.getProviderUrl());
        // Deletes are sent before the replace. A replace cannot remove attributes that are no
        // longer in the Element.
        if( deletedAttrs != null && deletedAttrs.size() > 0 ) { // Remove these attributes first before adding...
            final Group deleteAttrs = new Group();
            final Element element = new Element();
            // The delete request names the entry by its dn attribute. The deleted attributes are
            // added next to it.
            element.setAtt( new Att( "dn", getDn() ) );
            deleteAttrs.setElement( element );
            boolean foundAtt = false;
            for( int i = 0; i < deletedAttrs.size(); i++ ) {
                final Att deletedAtt = (Att) deletedAttrs.elementAt( i );
                // Attributes that were removed and then set again are left out, so the delete does
                // not wipe out the new value.
                if( getAttributeValue( deletedAtt.getName() ) == null ) {
                    foundAtt = true;
                    element.addAtt( deletedAtt );
                }
            }
            if( foundAtt )
                dirSvc.updateObjects(url.toString(), deleteAttrs, "delete");
            // Cleared even when nothing was sent, so the same deletes are never repeated on a
            // later update().
            deletedAttrs.clear();
        }
        // Replace mode overwrites every attribute present locally with the local values.
        dirSvc.updateObjects(url.toString(), entry, "replace");
    }

    /****************************** LDAP Stringify Methods ********************************/

    /** Mimic's the LDIF text format but without the content and changetype modifiers */
    @Override
    public String toString() {
        final StringBuffer buff = new StringBuffer();
        buff.append( "dn: " ).append( getDn() ).append( "\n" );
        // Allocate the attribute names array once...
        final String[] names = getAttributeNames();
        // Each value goes on its own "name: value" line, so a multi-valued attribute repeats its
        // name.
        for( int i = 0; names != null && i < names.length; i++ ) {
            // Get all of the values for this attribute and print them...
            final String[] values = getAttributeValues( names[i] );
            for( int j = 0; values != null && j < values.length; j++ ) {
                buff.append( names[i] ).append( ": " ).append( values[j] ).append( "\n" );
            }
        }
        return buff.toString();
    }

    /********************************* Static Element Conversion Methods ********************/
    /** Default objectClasses and naming attributes, keyed by the lower case attribute type of a DN's last component */
    private static Hashtable objectClasses = new Hashtable();
    private static Hashtable namingAttributes = new Hashtable();

    static {
        objectClasses.put("cn", new String[] { "top", "ptcSubtree" } );
        objectClasses.put("commonname", new String[] { "top", "ptcSubtree" } );
        namingAttributes.put("cn", new String[] { "cn" } );
        namingAttributes.put("commonname", new String[] { "cn" } );

        objectClasses.put("ou", new String[] { "top", "organizationalunit" } );
        objectClasses.put("organizationalunit", new String[] { "top", "organizationalunit" } );
        namingAttributes.put("ou", new String[] { "ou" } );
        namingAttributes.put("organizationalunit", new String[] { "ou" } );

        objectClasses.put("o", new String[] { "top", "organization" } );
        objectClasses.put("organization", new String[] { "top", "organization" } );
        namingAttributes.put("o", new String[] { "o" } );
        namingAttributes.put("organization", new String[] { "o" } );

        objectClasses.put("dc", new String[] { "top", "domain" } );
        objectClasses.put("domaincomponent", new String[] { "top", "domain" } );
        namingAttributes.put("dc", new String[] { "dc" } );
        namingAttributes.put("domaincomponent", new String[] { "dc" } );

        objectClasses.put("l", new String[] { "top", "locality" } );
        objectClasses.put("localityname", new String[] { "top", "locality" } );
        namingAttributes.put("l", new String[] { "l" } );
        namingAttributes.put("localityname", new String[] { "l" } );

        objectClasses.put("c", new String[] { "top", "country" } );
        objectClasses.put("countryname", new String[] { "top", "country" } );
        namingAttributes.put("c", new String[] { "c" } );
        namingAttributes.put("countryname", new String[] { "c" } );
    }


    public static Element dn2element(String dn) throws IEException {
        return dn2element(dn, null, null);
    }

    /** Builds an Element for the dn with its objectclass and naming attributes, looked up first in the
     * tables provided and then in the defaults. Returns null if none are known. */
    public static Element dn2element(String dn, Hashtable objectClasses, Hashtable namingAttributes) throws IEException {

        LdapDn ldapDn = new LdapDn( dn );
        final int length = ldapDn.size();
        if( length == 0 ) {
            return null;
        } else {
            // Only the last name component decides the object classes and naming attribute, and
            // its value becomes the naming attribute's value.
            LdapDnNameComponent attrValuePair = ldapDn.getNameComponentAt(length-1);
            if( attrValuePair == null || attrValuePair.getAttributeType() == null ||
                                         attrValuePair.getAttributeValue() == null )
                return null;
            else {
                String[] objClasses = null;
                String[] namingAtts = null;
                // For example, a component with type "OU" gives the key "ou". That yields
                // objectclass top and organizationalunit, plus an ou attribute holding the
                // component's value.
                String attrname = attrValuePair.getAttributeType().toLowerCase();

                // The caller's tables win key by key. Each of the two lookups falls back to the
                // defaults independently, so one can come from the caller and the other from the
                // defaults.
                if (objectClasses != null)
                    objClasses = (String[]) objectClasses.get(attrname);
                if (namingAttributes != null)
                    namingAtts = (String[]) namingAttributes.get(attrname);
                if (objClasses == null)
                    objClasses = (String[]) LdapEntry.objectClasses.get(attrname);
                if (namingAtts == null)
                    namingAtts = (String[]) LdapEntry.namingAttributes.get(attrname);

                // An attribute type found in neither source yields null rather than an Element
                // with no object classes.
                if( objClasses == null || namingAtts == null )
                    return null;

                final Element element = new Element();
                element.addAtt( new Att( "dn", dn) );
                // The name is lower case "objectclass" here, while the accessors use
                // "objectClass". Lookups by name may depend on the matching rules of Element.
                final Att objectClassAtt = new Att("objectclass");
                for( int i = 0; i < objClasses.length; i++ ) {
                    objectClassAtt.addValue(objClasses[i]);
                }
                element.addAtt(objectClassAtt);
                for( int i = 0; i < namingAtts.length; i++ ) {
                    element.addAtt( new Att( namingAtts[i], attrValuePair.getAttributeValue() ) );
                }
                return element;
            }
        }
    }
}
