package com.lorvitec.object;

import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEMessage;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.Identifier;
import com.lorlevik.core.meta.type.common.TypeInstance;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Represents the lorvitec object.
 * @see com.lorvitec.object.IeMeta
 * @see com.lorvitec.object.IeObject
 * @see com.lorvitec.object.IeAtt
 * @see com.lorvitec.object.IeGroup
 */
 
public class IeObject implements Externalizable, Cloneable {

    /**
     * Externalizable streams still carry this value in the class descriptor, so changing it makes
     * previously written objects fail to deserialize.
     */
    static final long serialVersionUID = -3593850926824019809L; 

    protected static String RESOURCE = "com.lorvitec.util.IEResource";
    
    protected static final int INITIAL_LIST_SIZE = 5;
    protected static final int INITIAL_MAP_SIZE =  5;
    
    protected List _attributes = null;
    protected List _children = null;
    protected Map _meta = null;
    
    protected String _name = null;
    /**
     * The type is never null by default, and removeType resets it to "" rather than null, unlike
     * removeName.
     */
    protected String _type = "";
    /**
     * New objects start out marked changed. Every mutator sets this flag, and only setHasChanged
     * clears it.
     */
    protected boolean _hasChanged = true;
	
    private static final String _serialVersion = "9.0";
    
    /**
     * Shared by all instances. It holds no elements, so it carries no state belonging to any one
     * object.
     */
    private static Enumeration EMPTY_ENUMERATION =
        Collections.enumeration(new ArrayList(0));
    
    /**
     * Read once when the class loads. The default, or any case of "true", selects ArrayList and
     * HashMap; any other value selects Vector and Hashtable. Changing the property later has no
     * effect. Deserialized collections keep whatever type they were written with, which is why the
     * enumerating methods test for Vector and Hashtable instead of trusting this flag.
     */
    static boolean USE_COLLECTIONS = "true".equalsIgnoreCase(System.getProperty("com.lorvitec.object.IeObject.collections", "true"));
    
     /**
      * The reads must follow exactly the order and types used by writeExternal. A "6.0" stream is
      * read with the same field layout as the current version.
      */
     public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
    	String version = (String)in.readObject();
    	
    	// Both the current version and "6.0" are accepted
    	if (!version.equals(_serialVersion) && !version.equals("6.0")) {
    		IEMessage msg = new IEMessage(RESOURCE, "191", 
    			new Object[]{"IeObject", version, _serialVersion});
    		throw new IOException(msg.getLocalizedMessage());
    	}
    	
        _name = (String)in.readObject();
        _type = (String)in.readObject();
        _hasChanged = in.readBoolean();
        _attributes = (List)in.readObject();
        _children = (List)in.readObject();
        _meta = (Map)in.readObject();
    }
     public void writeExternal(ObjectOutput out)
        throws IOException
    {
    	// The version string is written first so readExternal can reject an unknown layout before
    	// reading any fields. After it, the field order is the wire format and must not change
    	// without also changing _serialVersion.
    	out.writeObject(_serialVersion);
        out.writeObject(_name);
        out.writeObject(_type);
        out.writeBoolean(_hasChanged);
        out.writeObject(_attributes);
        out.writeObject(_children);
        out.writeObject(_meta);
    }
    /**
     * Constructor IeObject
     */
    public IeObject() {
    }
    
    /** 
     * @param name the name for the new object
     */
    public IeObject(String name) {
        this();
        _name = name;
    }
    /**
     * Add a metadata element named <B>key</B> and with a value of
     * <B>value</B> to the existing object.
     *
     * @param key name of the metadata element.
     * @param value value of the metadata element.
     */
    public void addMeta(String key, String value) 
    {
        // A null String is stored as an empty string, so the key always receives a value.
        if (value == null) {
            _addMeta(key, new String());
        }
        else {
            _addMeta(key, value);
        }
    }
    /**
     * Add a metadata element named <B>key</B> and with a value of
     * <B>value</B> to the existing object.
     *
     * @param key name of the metadata element.
     * @param value value of the metadata element.
     */
    public void addMeta(String key, Date value) {
        // A null Date is replaced by the current time, whereas setMeta(String, Date) stores the
        // epoch instead.
        if (value == null) {
            _addMeta(key, new Date());
        }
        else {
            _addMeta(key, value);
        }
    }
    /**
     * Add a metadata element named <B>key</B> and with a value of
     * <B>value</B> to the existing object.
     *
     * @param key name of the metadata element.
     * @param value value of the metadata element.
     */
    public void addMeta(String key, Number value) {
        if (value == null) {
            // A null Number is stored as Long 0.
            _addMeta(key, new Long(0L));
        }
        else {
            _addMeta(key, value);
        }
    }
    /**
     * Add a metadata element named <B>key</B> and with a value of
     * <B>value</B> to the existing object.
     *
     * @param key name of the metadata element.
     * @param value value of the metadata element.
     */
    public void addMeta(String key, byte[] value) {
        if (value == null) {
            // A null array is stored as an empty byte array.
            _addMeta(key, new byte[0]);
        }
        else {
            _addMeta(key, value);
        }
    }
    /**
     * Add a metadata element named <B>key</B> with a IeDatum value of <B>datum</B>
     * to the existing object.  
     *
     * @param key name of the metadata element.
     * @param datum IeDatum value of the metadata element.
     */
    public void addMetaDatum(String key, IeDatum datum) {
        // The datum is stored as given, without the String interning that _addMeta applies. The
        // map and the element are created on first use.
        IeMeta meta = _getMeta(key);
        if (meta == null) {
            meta = new IeMeta(key);
            if (_meta == null) {
                _meta = newMap();
            }
            _meta.put(key, meta);
        }
        meta.addDatum(datum);
        _hasChanged = true;
    }
    /**
     * Append a IeDatum <B>datum</B> value to the metadata element named
     * <B>key</B>.  If the metadata element does not exist is it created.
     * If the existing value is a String, the string form of <B>datum</B>
     * is concatenated to it; otherwise the existing value is left unchanged.
     *
     * @param key name of the metadata element.
     * @param datum value to append to the existing values of the metadata element.
     */
    public void appendMetaDatum(String key, IeDatum datum) {
        // Only the first datum is looked at. If it is a String, it is replaced by itself followed
        // by the string form of datum, so "ab" plus a datum of 12 gives "ab12". Any other existing
        // value is left as is, but the object is still marked changed.
        IeMeta meta = _getMeta(key);
        if (meta == null) {
            IeMeta newMeta = new IeMeta(key);
            if (_meta == null) {
                _meta = newMap();
            }
            _meta.put(key,newMeta);
            newMeta.addDatum(datum);
        }
        else {
            // datum must not be null when the existing value is a String.
            Object existing = meta.getDatum().rawValueOf();
            if (existing instanceof String) {
                String appendee = datum.rawValueOf().toString();
                meta.setDatum(IeDatum.newIeDatum(((String)existing) + appendee));
            }
        }
        _hasChanged = true;
    }
    /**
     * Gets the object metadata.
     *
     * @param key The metadata element name.
     * @return The IeMeta object associated with <B>key</B>.
     */    
     public IeMeta getMeta(String key) {
        return _getMeta(key);
    }
    /**
     * Gets the object's supported metadata element names.
     *
     * @return Enumeration of metadata names.
     */    
     public Enumeration getMetaNames() {
        if (_meta == null) 
        {   
            return EMPTY_ENUMERATION;
        }
        
        // Key order is whatever the map's hashing gives and is not defined.
        return ((_meta instanceof Hashtable) ? 
            ((Hashtable)_meta).keys() :
            Collections.enumeration(_meta.keySet()));
    }
    /**
     * Gets the object's node name.
     * @return String containing "OBJECT".
     */
    public String getNodeName() {
        return "OBJECT";
    }
    /**
    * Remove all metadata elements and values from this object.
    */
    public void removeAllMeta() {
        if (_meta == null) {
            return;
        }
        // Clearing in place also empties the map for any clone sharing it. Setting it to null
        // makes getMetaNames return the shared empty enumeration, and the next add builds a new
        // map through newMap.
        _meta.clear();
        _meta = null;
        _hasChanged = true;
    }
    /**
    * Removes the metadata element named <B>key</B> from the existing object. 
    * If the metadata element does not exist the operation is ignored.
    *
    * @param key name of metadata element to remove.
    */
    public void removeMeta(String key) {
        if (_meta == null)
        {
            return;
        }

        if (_meta.containsKey(key))
        {
            _meta.remove(key);
            _hasChanged = true;
        }
    }
    /**
    * Removes the old child IeObject and add the new one in its place.
    *
    * @param newObject The IeObject replacing oldObject
    * @param oldObject The IeObject being replaced by newObject
    * @return IeObject The oldObject.
    */
    public IeObject replaceChild(IeObject newObject, IeObject oldObject) {
        // indexOf matches by equals, so only the first equal child is replaced. The returned
        // object is the one that was stored, which may be a different instance from oldObject.
        // Null is returned both when there are no children and when no match is found.
        if (_children == null)
            return null;

        int i = _children.indexOf(oldObject);
        if (i == -1)
            return null;
            

        IeObject result = (IeObject)_children.get(i);
        _children.set(i, newObject);
            
        _hasChanged = true;

        return result;
    }
    /**
     * Adds a metadata element to the existing object overwriting existing values
     * if present.
     *
     * @param key name of the metadata element.
     * @param value value of the metadata element.
     */
     public void setMeta(String key, Date value) {
        if (value == null) {
            // A null Date is stored as the epoch, 0 ms, whereas addMeta(String, Date) uses the
            // current time.
            _setMeta(key, new Date(0L));
        }
        else {
            _setMeta(key, value);
        }
    }
    /**
     * Adds a metadata element to the existing object overwriting existing values
     * if present.
     *
     * @param key name of the metadata element.
     * @param value value of the metadata element.
     */
     public void setMeta(String key, String value) {
        if (value == null) {
            _setMeta(key, new String());
        }
        else {
            _setMeta(key, value);
        }
    }
    /**
     * Adds a metadata element to the existing object overwriting existing values
     * if present.
     *
     * @param key name of the metadata element.
     * @param value value of the metadata element.
     */
     public void setMeta(String key, byte[] value) {
        if (value == null) {
            _setMeta(key, new byte[0]);
        }
        else {
            _setMeta(key, value);
        }
    }
    /**
     * Adds a metadata element to the existing object overwriting existing values
     * if present.
     *
     * @param key name of the metadata element.
     * @param value value of the metadata element.
     */
     public void setMeta(String key, Number value) {
        if (value == null) {
            _setMeta(key, new Long(0L));
        }
        else {
            _setMeta(key, value);
        }
    }
    /**
    * Appends a metadata element named <B>key</B> with the value <B>value</B>
    * to the existing object.  If the metadata element does not exist this
    * method functions the same as setMeta()
    *
    * @param key name of metadata element.
    * @param value The value to add to the metadata element.
    */
    public void addMetaValue(String key, Object value) {
    	_addMeta(key, value);
    }
    /**
    * Adds to the metadata element <B>key</B> a collection of values <B>values</B>
    * to the existing object.  If the metadata element does not exist this
    * method functions the same as setMeta()
    *
    * @param key name of metadata element.
    * @param values A Vector of values to add to the metadata element.
    */
    public void addMetaValues(String key, Vector values) {
        // values must not be null. Its elements are appended in order, each passing through
        // _addMeta.
        Enumeration enumerator = values.elements();
        while (enumerator.hasMoreElements()) {
        	_addMeta(key, enumerator.nextElement());
        }
    }
    /**
    * Test to see if the metadata element identified by key contains the value <B>value</B>.
    *
    * @param key name of metadata element.
    * @param value object to check metadata element for.
    * @return boolean indicating whether the metadata element contains the provided value.
    */
    public boolean containsMetaValue(String key, Object value) {
        IeMeta meta = _getMeta(key);
        Enumeration values = null;
        if (meta != null) {
            values = meta.getDatums();
            Object val = null;
            while (values.hasMoreElements()) {
                val = ((IeDatum)values.nextElement()).rawValueOf();
                if (val.equals(value))
                    return true;
            }
        }
        return false;
    }
    /**
    * Gets the first value associated with a metadata element.  
    * The metadata element must exist.
    *
    * @param key name of metadata element.
    * @return The first object value of <B>key</B>.
    */
    public Object firstMetaValue(String key) {
        // The key must exist, because _getMeta returns null for a missing key and this
        // dereferences it.
        return (_getMeta(key)).firstDatum().rawValueOf();
    }
    /**
    * Gets a metadata element value.  If the metadata element does not exist the 
    * null value is returned with out raising an exception.
    * @param key name of metadata element.
    * @return The value of <B>key</B>.
    */
    public Object getMetaValue(String key) 
    {
        IeMeta meta = _getMeta(key);
        if (meta == null)
            return null;

        return meta.firstDatum().rawValueOf();
    }
    /**
    * Gets the element of <B>key</B> at index <B>index</B>.
    * The metadata element must exist.
    *
    * @param key name of metadata element.
    * @param index index of linear metadata element.
    */
    public Object getMetaValueAt(String key, int index) {
        // The key must exist and index must be within its datum count.
        return _getMeta(key).getDatumAt(index).rawValueOf();
    }
    public int getMetaValueCount(String key) {
        // The key must exist. A missing key throws rather than returning 0.
        return _getMeta(key).getDatumCount();
    }
    /**
    * Gets the values of a metadata element. If the metadata
    * element does not exist an empty enumeration is returned.
    *
    * @param key name of metadata element.
    * @return The value of <B>key</B>.
    */
    public Enumeration getMetaValues(String key) {
        // Copies the raw values into a new Vector, so later changes to the element do not affect
        // the returned enumeration.
        IeMeta meta = _getMeta(key);
        Vector v = new Vector(INITIAL_LIST_SIZE);
        if (meta != null) {
            Enumeration values = meta.getDatums();
            while (values.hasMoreElements()) {
                v.addElement(((IeDatum)values.nextElement()).rawValueOf());
            }
        }
        return v.elements();
    }
    /**
    * Gets the index in the linear metadata indicated by <B>key</B>
    * that equals <B>value</B>.
    *
    * @param key name of metadata element that contains linear data.
    * @param value object to search for in metadata element.
    * @return Index of the found value, or -1 if not found.
    */
    public int indexOfMetaValue(String key, Object value) {
        // Returns the position of the first datum whose raw value equals value. Matching uses
        // equals, not identity, even though stored Strings are interned.
        IeMeta meta = _getMeta(key);
        if (meta != null) {
            Enumeration values = meta.getDatums();
            IeDatum datum = null;
            while (values.hasMoreElements()) {
                datum = (IeDatum)values.nextElement();
                if (datum.rawValueOf().equals(value))
                    return meta.indexOfDatum(datum);
            }
        }
        return -1;
    }
    /**
    * Returns the last value in the linear metadata indicated by <B>key</B>.
    *
    * @param key name of metadata element that contains linear data.
    * @return The last object in the metadata indicated by <B>key</B>.
    */
    public Object lastMetaValue(String key) {
        IeMeta meta = _getMeta(key);
        if (meta != null) {
            IeDatum datum = meta.lastDatum();
            if (datum != null) {
                return datum.rawValueOf();
            }
        }
        return null;
    }
    /**
    * Removes the value <B>value</B> from the linear or 
    * non-linear data indicated by <B>key</B>.
    *
    * @param key name of metadata element that contains linear data.
    * @param value value to remove from the metadata.
    */
    public void removeMetaValue(String key, Object value) {
        // A missing key throws NullPointerException inside the try, which is silently ignored.
        // _hasChanged is set only when removeDatumAt returns normally.
        try {
            _getMeta(key).removeDatumAt((indexOfMetaValue(key, value)));
            _hasChanged = true;
        } 
        catch (Exception e) { }
    }
    /**
    * Removes the <B>index</B>th value in the linear or  
    * non-linear data indicated by <B>key</B>.  Errors are ignored.
    *
    * @param key name of metadata element that contains linear data.
    * @param index index of value to remove from the metadata.
    */
    public void removeMetaValueAt(String key, int index) {
        try {
            _getMeta(key).removeDatumAt(index);
            _hasChanged = true;
        }
        catch (Exception e) { }
    }
    /**
     * Remove all the values of metadata element <B>key</B>.  This
     * operation affects both linear and non-linear metadata.
     */
    public void removeAllMetaValues(String key) 
    {
        try {
            _getMeta(key).removeAllDatums();
            _hasChanged = true;
        }
        catch (Exception e) { }
    }
    /**
    * Sets the value of the linear or non-linear metadata element 
    * indicated by <B>key</B> to <B>value</B>.
    *
    * @param key name of metadata element to modify.
    * @param value value to associate with data member.
    */
    public void setMetaValue(String key, Object value) {
        _setMeta(key, value);
    }
    /**
    * Sets the <B>index</B>th value of the linear or non-linear metadata element 
    * indicated by <B>key</B> to <B>newValue</B>.  Errors are ignored.
    *
    * @param key name of metadata element to modify.
    * @param newValue value to associate with data member.
    * @param index index of metadata element to change.
    */
    public void setMetaValueAt(String key, String newValue, int index) 
    {
        try {
            // The new value is wrapped without interning, unlike values stored through _setMeta or
            // _addMeta.
            _getMeta(key).setDatumAt(IeDatum.newIeDatum(newValue), index);
            _hasChanged = true;
        }
        catch (Exception e) { }
    }

    //returns null if the metadata element does not exist
    protected final IeMeta _getMeta(String key) {
        // The map holds only IeMeta values, and a missing key yields null.
        IeMeta result = null;
        if (_meta != null) {
            if (_meta.containsKey(key)) {
                result = (IeMeta)_meta.get(key);
            }
        }
        return result;
    }
    
    //overwrites any existing metadata values, if any
    protected final void _setMeta(String key, Object obj) {
        if (_meta == null) {
            _meta = newMap();
        }
        else 
        if (_meta.containsKey(key)) 
        {
        	_meta.remove(key);
        }
    
        if (obj != null && obj instanceof String) {
            obj = ((String)obj).intern();    
        }
        
        IeMeta m = new IeMeta(key);
        m.addDatum(IeDatum.newIeDatum(obj)); 
        _meta.put(key, m);
        _hasChanged = true;
    }

    //adds a metadata value to existing values
    protected final void _addMeta(String key, Object obj) {
        if (_meta == null) {
            _meta = newMap();
        }
     
        if (obj != null && obj instanceof String) {
            obj = ((String)obj).intern();    
        }
        
        if (_meta.containsKey(key))
        {
            ((IeMeta)_meta.get(key)).addDatum(IeDatum.newIeDatum(obj));
        }
        else {
            IeMeta m = new IeMeta(key);
            m.addDatum(IeDatum.newIeDatum(obj)); 
            _meta.put(key, m);
        }
        _hasChanged = true;
    }
    
    protected final void _removeChild(Object obj) {
        if (_children == null || obj == null) {
            return;
        }
        // Removes only the first child equal to obj. Duplicates are allowed in the list, since
        // _addChild does not check for them.
        _children.remove(obj);
        _hasChanged = true;
    }
    
    protected final void _addChild(Object obj) {
        if (obj == null) {
            return;
        }
        if (_children == null) {
            _children = newList();
        }
        _children.add(obj);
        _hasChanged = true;
    }
    
    public final Enumeration getChildren() {
        if (_children == null) {
            return EMPTY_ENUMERATION;
        }
        // Collections.enumeration wraps a fail-fast iterator, so changing an ArrayList while
        // enumerating it throws ConcurrentModificationException. Vector.elements() does not fail
        // fast.
        return ((_children instanceof Vector) ? 
            ((Vector)_children).elements() :
            Collections.enumeration(_children));
    }
    
    /**
     * Adds an Object to the internal list of children.
     * Null objects are ignored.
     *
     * @param obj An IeObject, IeAtt, or IeGroup.
     *
     * @see com.lorvitec.object.IeAtt
     * @see com.lorvitec.object.IeGroup
     * @see com.lorvitec.object.IeObject
     * @see com.lorvitec.object.IeMeta
     *
     */
    protected final void addChild(Object obj) {
        if (obj == null) {
            return;
        }
        _addChild(obj);
    }
    /**
     * Removes an Object from the internal list of children.
     * Null objects are ignored.
     *
     * @param obj An IeObject, IeAtt, or IeGroup.
     *
     * @see com.lorvitec.object.IeAtt
     * @see com.lorvitec.object.IeGroup
     * @see com.lorvitec.object.IeObject
     * @see com.lorvitec.object.IeMeta
     *
     */
    public final void removeChild(Object obj) {
        if (obj == null) {
            return;
        }
        _removeChild(obj);
    }
    /**
     * Removes all Objects from the internal list of children.
     */
    protected final void removeAllChildren() {
        // clear() empties the list in place, which also empties it for any clone from clone() that
        // shares it. Only an existing list marks the object changed.
        if (_children != null) 
        {
            _children.clear();
            _children = null;
            _hasChanged = true;
        }
    }
    
    protected final void clearChildren() {
        // Drops only this object's reference to the list without clearing it, so a clone sharing
        // it keeps its children. Unlike removeAllChildren, this always marks the object changed.
        _children = null;
        _hasChanged = true;
    }
    
    /**
     * Only IeObject children are compared, by name and case-insensitively, and the first match is
     * returned. A null childName never matches.
     */
    protected final Object findChild(String childName) {
        Object result = null;
        if (_children != null) {
            IeObject child;
            String name;
            for (Iterator it = _children.iterator(); it.hasNext(); ) {
                Object o = it.next();
                if ((o instanceof IeObject)) {
                    child = (IeObject)o;
                    name = child.getName();
                    if (name != null && name.equalsIgnoreCase(childName)) {
                        result = child;
                        break;
                    }
                }
            }
        }
        return result;
    }   
    protected final boolean containsChild(Object child) {
        if (_children != null) {
            return _children.contains(child);
        }
        return false;
    }
    /**
     * Removes an Object from the internal list of children at index <B>index</B>.
     * @param index specifies the child position to remove.
     *
     * @see com.lorvitec.object.IeAtt
     * @see com.lorvitec.object.IeGroup
     * @see com.lorvitec.object.IeObject
     * @see com.lorvitec.object.IeMeta
     *
     */
    protected final void removeChildAt(int index) 
    {
        if (_children != null) {
            // This is the remove(int) overload, so it removes by position. An index out of range
            // throws IndexOutOfBoundsException.
            _children.remove(index);
            _hasChanged = true;
        }
    }
    protected final int indexOfChild(Object child) {
        if (_children != null) {
            return _children.indexOf(child);
        }
        return -1;
    }
    protected final Object getChildAt(int index) {
        if (_children != null) {
            return _children.get(index);
        }
        return null;
    }

    protected final void setChildAt(Object child, int index) {
        if (_children == null) {
            _children = newList();
        }
        // set only replaces an existing position, so index must be below the current child count.
        // On an object with no children this always throws IndexOutOfBoundsException.
        _children.set(index, child);
        _hasChanged = true;
    }

    public void addAtt(IeAtt attribute) {
        if (attribute != null) {
            if (_attributes == null) {
                _attributes = newList();
            }
            _attributes.add(attribute);
            _hasChanged = true;
        }
    }

    public IeAtt firstAtt() {
        if (_attributes != null && !_attributes.isEmpty())
            return (IeAtt)_attributes.get(0);
        return null;
    }

    /**
     * A case-insensitive name match anywhere in the list wins over an earlier attribute that
     * matches only by AttributeTypeIdentifier, because the lists are scanned in two separate
     * passes. attributeName must not be null when attributes exist.
     */
    public IeAtt getAtt(String attributeName) {
        if (_attributes == null)
            return null;
        Object o;
        for (Iterator it = _attributes.iterator(); it.hasNext(); ) {
            o = it.next();
            if (o instanceof IeAtt) {
                IeAtt a = (IeAtt)o;
                if (attributeName.equalsIgnoreCase(a.getName()))
                    return a;
            }
        }
        for (Iterator it = _attributes.iterator(); it.hasNext(); ) {
            o = it.next();
            if (o instanceof IeAtt) {
                IeAtt a = (IeAtt)o;
                AttributeTypeIdentifier id = a.getAttributeTypeIdentifier();
                if (id != null && id.isLogicallyEquivalent(attributeName))
                    return a;
            }
        }
        return null;
    }

    public Enumeration getAtts() {
        if (_attributes == null)
        {
            return EMPTY_ENUMERATION;
        }

        return  ((_attributes instanceof Vector) ? 
            (((Vector)_attributes).elements()) : 
            Collections.enumeration(_attributes));
    }

    public IeAtt getAttAt(int i) {
        if (_attributes != null)
            return (IeAtt)_attributes.get(i);
        else
            return null;
    }
    /**
     * Gets the first attribute found with the metadata item matching the value
     *
     * @param key The name of the metadata element
     * @param value The value of the metadata element
     */
    public IeAtt getAttByMeta(String key, Object value) {
        // value must not be null when any attribute has the key. Attributes are searched in list
        // order.
        Enumeration enumerator = getAtts();
        while (enumerator.hasMoreElements()) {
            IeAtt att = (IeAtt)enumerator.nextElement();
            IeMeta meta = att.getMeta(key);
            if (meta != null) {
                Enumeration datums = meta.getDatums();
                while (datums.hasMoreElements()) {
                    if (value.equals(((IeDatum)datums.nextElement()).rawValueOf())) {
                        return att;
                    }
                }
            }
        }
        return null;
    }

    public int getAttCount() {
        int result = 0;
        if (_attributes != null)
            result = _attributes.size();
        return result;
    }

    public IeAtt lastAtt() {
        if (_attributes != null && !_attributes.isEmpty()) {
            int i = _attributes.size() - 1;
            return (IeAtt)_attributes.get(i);
        } else {
            return null;
        }
    }

    public void removeAllAtts() {
        if (_attributes != null) {
            _attributes.clear();
            _attributes = null;
            _hasChanged = true;
        }
    }


    /**
     * Removes every attribute whose name matches case-insensitively, not only the first. The index
     * is not advanced after a removal because the next element shifts into place: [A, a, B] minus
     * "a" leaves [B]. Every element must be an IeAtt. The object is marked changed even when
     * nothing matched.
     */
    public void removeAtt(String name) {
        if (_attributes == null) {
            return;
        }

        int size = _attributes.size();
        int i = 0;
        while (i < size) {
            IeAtt n = (IeAtt)_attributes.get(i);
            if (name.equalsIgnoreCase(n.getName())) {
                _attributes.remove(i);
                size--;
                continue;
            }
            i++;
        }
        // An emptied list is replaced by null so that getAtts returns the shared empty enumeration
        // and the next addAtt creates a fresh list.
        if (_attributes.isEmpty())
            _attributes = null;
        _hasChanged = true;
    }

    public void removeAtt(IeAtt attribute) {
        if (_attributes != null) {
            _attributes.remove(attribute);  
            if (_attributes.isEmpty())
                _attributes = null;
            _hasChanged = true;

        }
    }

    public void removeAttAt(int index) {
        if (_attributes != null) {
            // This is the remove(int) overload, so it removes by position, and an index out of
            // range throws.
            _attributes.remove(index);
            if (_attributes.isEmpty())
                _attributes = null;
            _hasChanged = true;
        }
    }

    public void setAttAt(IeAtt attribute, int index) {
        if (_attributes == null) {
            _attributes = newList();
        }
        // set only replaces an existing position, so index must be below getAttCount(). On an
        // object with no attributes this always throws IndexOutOfBoundsException.
        _attributes.set(index, attribute);
        _hasChanged = true;
    }

    /**
     * Always builds a plain IeObject, so a subclass's runtime type and extra fields are not
     * carried over. The result is marked changed because its setters set _hasChanged.
     */
    public Object deepClone() {
        IeObject result;
        if (_name == null) {
            result = new IeObject();
        }
        else {
            result = new IeObject(_name);
        }
        return deepCopy(result);
    }

    /**
     * Copies the type, metadata and attributes, but not the name or children. Metadata values that
     * are IeObjects, and all attributes, are deep-cloned rather than shared. For each key, the
     * first value overwrites any entry already in result and later values are appended, so value
     * order is kept.
     */
    public final Object shallowCopy(IeObject result) {
        result.setType(getType());
        Enumeration names = getMetaNames();
        String name = null;
        Enumeration values = null;
        while (names.hasMoreElements()) {
            name = (String)names.nextElement();
            values = getMetaValues(name);
            boolean first = true;
            Object value;
            while (values.hasMoreElements()) {
                value = values.nextElement();
                if (first) {
                    first = false;
                    if (value instanceof IeObject) {
                        result._setMeta(name, ((IeObject)value).deepClone());
                    } else {
                        result._setMeta(name, value);
                    }
                }
                else {
                    if (value instanceof IeObject) {
                        result._addMeta(name, ((IeObject)value).deepClone());
                    } 
                    else {
                        result._addMeta(name, value);
                    }
                }
            }
        }
        Enumeration atts = getAtts();
        while(atts.hasMoreElements()) {
            result.addAtt((IeAtt)((IeAtt)atts.nextElement()).deepClone());
        }

        return result;
    }

    /**
     * result must not be null. IeObject children are deep-cloned, and any other child is added by
     * reference and shared with this object.
     */
    public final Object deepCopy(IeObject result) {
        result = (IeObject)shallowCopy(result);
        Enumeration children = getChildren();
        while (children.hasMoreElements()) {
            Object child = children.nextElement();
            if (child instanceof IeObject) {
                result.addChild(((IeObject)child).deepClone());
            } else {
                result.addChild(child);
            }
        }
        return result;
    }

    /**
     * Field-by-field copy: the clone shares the same _attributes, _children and _meta instances
     * with this object, so changes made through either one are seen by both. Use deepClone for an
     * independent tree.
     */
    public final Object clone() {
        try {
            return super.clone();
        }
        catch (Exception e) {
            System.err.println("IeObject.clone exception: " + e);
        }
        return null;
    }
    /**
     * Gets the lorvitec type-name.
     * 
     * @return The type-name.
     */
    public String getName() {
        return _name;
    }

    /**
     * Sets the lorvitec type-name.
     * 
     * @param name the name of the IeObject.
     */
    public void setName(String name) {
        _name = name;
        _hasChanged = true;
    }

    public void removeName() {
        _name = null;
        _hasChanged = true;
    }

    /**
     * Gets the lorvitec type-attribute.
     * 
     * @return The type-name.
     */
    public String getType() {
        return _type;
    }

    /**
     * Sets the lorvitec type.
     * 
     * @param type the type of the IeObject.
     */
    public void setType(String type) {
        _type = type;
        _hasChanged = true;
    }

    public void removeType() {
        _type = "";
        _hasChanged = true;
    }

    public Object firstChild() {
        Object result = null;
        if (_children != null && !_children.isEmpty()) {
            result = _children.get(0);
        }
        return result;
    }

    public Object lastChild() {
        if (_children != null && !_children.isEmpty()) {
            int i = _children.size() - 1;
            return _children.get(i);
        } else {
            return null;
        }
    }

    public int getChildCount() {
        int count = 0;
        if (_children != null) {
            count = _children.size();
        }
        return count;
    }
    
    public boolean hasChildren() {
        if (_children == null) {
            return false;
        } 
        return (!_children.isEmpty());
    }

    public boolean getHasChanged() {
        return _hasChanged;
    }

    public void setHasChanged(boolean b) {
        _hasChanged = b;
    }

    public String getTagName() {
        return getName();
    }

    public String getAttribute(String attributeName) {
        // Returns null when the key is missing, and throws ClassCastException when the first value
        // is not a String.
        return (String)getMetaValue(attributeName);
    }

    public void setAttribute(String name, String value) {
        setMeta(name, value);
    }

    public void removeAttribute(String name) {
        removeMeta(name);
    }
    
    public String canonicalize() {
        StringBuffer buf = new StringBuffer();
        canonicalize(buf);
        return buf.toString();
    }
    
    /** Generates a canonicalized string of this object.
     * Meta-data is sorted in ascending order by name;
     * the order of attributes and children is preserved.
     */
    public void canonicalize(StringBuffer buffer) {
        buffer.append("[name:").append(getName()).append(" ");
        
        IeObject obj = null;

        //Canonicalize attributes in their stored order.
        Enumeration enumerator = getAtts();
        while (enumerator != null && enumerator.hasMoreElements()) {
            // Attributes are cast to IeObject here, so every stored attribute must be one.
            obj = (IeObject)enumerator.nextElement();
            obj.canonicalize(buffer);
        }
        
        //Canonicalize children in their stored order.
        enumerator = getChildren();
        while (enumerator != null && enumerator.hasMoreElements()) {
            appendCanonical(enumerator.nextElement(), buffer);
        }
        
        //Canonicalize meta data.  Need to sort by name for canonicalization to work.
        enumerator = getMetaNames();
        String[] sortedNames = null;
        if (enumerator != null && enumerator.hasMoreElements()) {
            List names = new ArrayList(10);
            while (enumerator.hasMoreElements()) {
                names.add(enumerator.nextElement());
            }
            sortedNames = new String[names.size()];
            names.toArray(sortedNames);
            Arrays.sort(sortedNames, new Comparator () {
                public int compare(Object o1, Object o2) {
                    if (o1 == null && o2 == null) {
                        return 0;
                    }
                    return ((String)o1).compareTo((String)o2);
                }
            });
        }
        if (sortedNames != null) {
            for (int i = 0; i < sortedNames.length; i++) {
                buffer.append(sortedNames[i]).append(":");
                appendCanonical(getMetaValue(sortedNames[i]), buffer);
            }
        }
        buffer.append("]");
    }

    private void appendCanonical(Object obj, StringBuffer buffer) {
        // Null values add nothing, and an IeDatum is unwrapped to its raw value before being
        // formatted.
        if (obj == null) {
            return;
        }
        if (obj instanceof IeObject) {
            ((IeObject)obj).canonicalize(buffer);
        }
        else
        if (obj instanceof IeDatum) {
            appendCanonical(((IeDatum)obj).rawValueOf(), buffer);
        }
        else {
            Element el = null;
            Group grp = null;
            IeNode node = null;
            IeGroup g = null;
            // type codes as returned by XML.javaType
            switch (XML.javaType(obj)) {
                case XML.NUMBER:
                case XML.STRING:
                case XML.BOOLEAN:
                    buffer.append(obj);
                    break;
                case XML.DATE:
                    // Dates are written as epoch milliseconds, so the output does not depend on
                    // locale or time zone.
                    buffer.append(((Date)obj).getTime());
                    break;
                case XML.BYTE_ARRAY:
                    byte[] bytes = (byte[])obj;
                    for (int i = 0; i < bytes.length; i++) {
                        // Each byte is appended with no padding or separator, and negative bytes
                        // sign-extend. For example, 0x0A gives "a" and -1 gives "ffffffff".
                        // Changing this changes every canonical string that contains bytes.
                        buffer.append(Integer.toHexString(bytes[i]));
                    }
                    break;
                case XML.TIMESTAMP:
                    buffer.append(obj.toString());
                    break;
                case XML.IDENTIFIER:
                    buffer.append(((Identifier)obj).toExternalForm());
                    break;
                case XML.ELEMENT:
                    el = (Element)obj;
                    node = el.getNode();
                    if (node != null) {
                        node.canonicalize(buffer);
                    }
                    break;
                case XML.TYPE_INSTANCE:
                    el = new Element((TypeInstance)obj);
                    node = el.getNode();
                    if (node != null) {
                        node.canonicalize(buffer);
                    }
                    break;
                case XML.GROUP:
                    grp = (Group)obj;
                    g = grp.getGroup();
                    if (g != null) {
                        g.canonicalize(buffer);
                    }
                    break;
                default:
                    buffer.append(obj.getClass().getName());
            }
        }
    }
    
    static List newList(Collection c) {
    	return (USE_COLLECTIONS  ? 
    		(List)new ArrayList(c) : 
    		(List)new Vector(c));
    }
    
    /**
     * The concrete type follows USE_COLLECTIONS, with a starting capacity of INITIAL_LIST_SIZE.
     */
    static List newList() {
    	return (USE_COLLECTIONS  ? 
    		(List)new ArrayList(INITIAL_LIST_SIZE) : 
    		(List)new Vector(INITIAL_LIST_SIZE));
    }
    
    static Map newMap(Map m) {
    	return (USE_COLLECTIONS  ? 
    		(Map)new HashMap(m) : 
    		(Map)new Hashtable(m));
    }
    
    /**
     * The concrete type follows USE_COLLECTIONS, with a starting capacity of INITIAL_MAP_SIZE.
     */
    static Map newMap() {
    	return (USE_COLLECTIONS  ? 
    		(Map)new HashMap(INITIAL_MAP_SIZE) : 
    		(Map)new Hashtable(INITIAL_MAP_SIZE));
    }
}
