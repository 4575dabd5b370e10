package com.lorvitec.object;

import com.lorvitec.util.IEMessage;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.container.common.State;

import java.util.Date;

/**
 * A class used to represent attribute values.
 */
public class IeDatum implements java.io.Externalizable, Cloneable
{
    /**
     * Fixed so externalized instances stay compatible; the stream is also checked against
     * _serialVersion in readExternal.
     */
    static final long serialVersionUID = -8328518762889076284L;

    protected static String RESOURCE = "com.lorvitec.util.IEResource";

    private AttributeIdentifier identifier = null;
    private Object rawObject = null;
    /**
     * Set by the typed constructors; setNodeValue can make rawObject disagree with this tag.
     */
    private String rawObjectType = null;  // one of byte_array, Date, Number, String or Object
    private State state = State.UNCHANGED;
    private static final String _serialVersion = "6.0";

/**
 * Reads the serialized form, rejecting any other serial version.
 * @param in java.io.ObjectInput
 */
public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException
{
	String v = (String)in.readObject();
	// Any other version string fails with an IOException before any field is read, so fields must
	// be read in exactly the order writeExternal writes them.
	if (! v.equals(_serialVersion)) {
		throw new java.io.IOException((new IEMessage(RESOURCE, "191",
			new Object[] { "IeDatum", v, _serialVersion}))
			.getLocalizedMessage());
	}
	identifier = (AttributeIdentifier)in.readObject();
	rawObject = in.readObject();
	rawObjectType = (String)in.readObject();
	state = (State)in.readObject();
}
/**
 * Writes the serial version followed by the fields.
 * @param out java.io.ObjectOutput
 */
public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
{
	out.writeObject(_serialVersion);
	out.writeObject(identifier);
	out.writeObject(rawObject);
	out.writeObject(rawObjectType);
	out.writeObject(state);
}
/**
 * Leaves rawObjectType null, unlike the typed constructors; readExternal fills the fields later.
 */
public IeDatum() {
	super();
}
/**
 * Constructs an IeDatum of raw object type <code>byte_array</code>
 * and containing <code>rawObject</code> whose type is byte[].
 * @param rawObject byte[]
 */
public IeDatum(byte[] rawObject) {
	this.rawObject = rawObject;
	this.rawObjectType = "byte_array";
}
/**
 * Constructs an IeDatum of raw object type <code>Date</code>
 * and containing <code>rawObject</code> whose type is Date.
 * @param rawObject java.util.Date
 */
public IeDatum(java.util.Date rawObject) {
	this.rawObject = rawObject;
	this.rawObjectType = "Date";
}
/**
 * Constructs an IeDatum of raw object type <code>Number</code>
 * and containing <code>rawObject</code> whose type is Number.
 * @param rawObject java.lang.Number
 */
public IeDatum(Number rawObject) {
	this.rawObject = rawObject;
	this.rawObjectType = "Number";
}
/**
 * Constructs an IeDatum of raw object type <code>String</code>
 * and containing <code>rawObject</code> whose type is String.
 * @param rawObject java.lang.String
 */
public IeDatum(String rawObject) {
	this.rawObject = rawObject;
	this.rawObjectType = "String";
}
/**
 * Constructs an IeDatum of raw object type <code>Object</code>
 * and containing <code>rawObject</code> whose type is Object.
 * @param rawObject java.lang.Object
 */
public IeDatum(Object rawObject){
	super();
	this.rawObject=rawObject;
	this.rawObjectType="Object";
}
/**
 * Factory method to create a suitably typed IeDatum from the supplied value.
 * @param v The supplied value.
 * @return IeDatum
 */
public static IeDatum newIeDatum(Object v) {
	// Order matters only for overlapping types; a null value matches none of these and becomes
	// type Object.
	if (v instanceof String) 
		return new IeDatum((String) v);
	if (v instanceof Number) 
		return new IeDatum((Number) v);
	if (v instanceof java.util.Date)
		return new IeDatum((Date) v);
	if (v instanceof byte[])
		return new IeDatum((byte[]) v);
	// Anything not covered above, including null, is tagged Object.
	return new IeDatum(v);
}
/**
 * Factory method to create a suitably typed IeDatum from the supplied AttributeIdentifier
 * and value.
 * @param i The supplied AttributeIdentifier.
 * @param v The supplied value.
 * @return IeDatum
 */
public static IeDatum newIeDatum (AttributeIdentifier i, Object v) {
	IeDatum d = newIeDatum(v);
	d.setIdentifier(i);
	return d;
}
/**
 * Overrides the <code>toString</code> method of <code>Object</code>.
 * Byte arrays are decoded as UTF-8.
 * @return String
 */
public String toString()
{
	if (rawObject==null)
		return "";
	if (rawObject instanceof byte[])
		try {
			// UTF-8 is always supported, so the catch is not reached in practice; if it were, the
			// array's default toString would be returned.
			return new String((byte[]) rawObject, "UTF-8");
		} catch(java.io.UnsupportedEncodingException ex_) {}
	return rawObject.toString();
}
/**
 * Returns the <code>Object</code> containing the contents
 * associated with the current type of the <code>IeDatum</code>.
 * @return java.lang.Object
 */
public Object rawValueOf(){
	return rawObject;
}
/**
 * Sets the contents of the <code>IeDatum</code>.
 * @param v java.lang.Object
 */
public void setValue(Object v) {
	// Reuses the factory so the type tag follows the same rules as construction; the identifier
	// and state are kept.
	IeDatum d = newIeDatum(v);
	rawObject = d.rawValueOf();
	rawObjectType = d.rawValueType();
}
/**
 * Method to get the "type" of the raw object.
 * Returns String representing one of <code>byte_array</code>, <code>Date</code>,
 * <code>Number</code>, <code>Object</code>, or <code>String</code>.
 * depending on the method used to populate the <code>IeDatum</code>.
 * @return String
 */
public String rawValueType(){
	return rawObjectType;
}
/**
 * Method to get the <code>AttributeIdentifier</code> of this <code>IeDatum</code>.
 * May return null if the identifier has not been set.
 * @return AttributeIdentifier
 */
public AttributeIdentifier getIdentifier () {
	return identifier;
}
/**
 * Method to get the <code>AttributeIdentifier</code> of this <code>IeDatum</code>.
 * If the identifier has not been set, this method will create one.
 * @param typeId The <code>TypeInstanceIdentifier</code> to associate with this identifer.
 * @param attrTypeId The <code>AttributeTypeIdentifier</code> to associate with this identifer.
 * @param key The number used as the instance identifier of the new identifier.
 * @return AttributeIdentifier
 */
public AttributeIdentifier getIdentifier (
	TypeInstanceIdentifier typeId, AttributeTypeIdentifier attrTypeId, int key) {
		// The identifier is created only once; later calls return it and ignore their arguments.
		// For example, key 7 yields an instance identifier of "7".
		if (identifier == null)
			identifier = new IeAttributeIdentifier(
				typeId,
				attrTypeId,
				new IeInstanceIdentifier(Integer.toString(key)));
		return identifier;
}
/**
 * Method to set the <code>AttributeIdentifier</code> of this <code>IeDatum</code>.
 * @param identifier The <code>AttributeIdentifier</code> to associate with this identifer.
 */
public void setIdentifier(AttributeIdentifier identifier) {
	this.identifier = identifier;
}
/**
 * Method to get the <code>State</code> of this <code>IeDatum</code>.
 * Defaults to <code>UNCHANGED</code>.
 * @return State
 */
public State getState() {
	return state;
}
/**
 * Method to set the <code>State</code> of this <code>IeDatum</code>.
 * @param state State
 */
public void setState(State state) {
	this.state = state;
}
/**
 * Returns the node name, always <code>D</code>.
 */
public String getNodeName () {
	return "D";
}
/**
 * Returns the raw object as a string, or null if there is none.
 */
public String getNodeValue () {
	return rawObject == null ? null : rawObject.toString();
}
/**
 * A datum never has child nodes.
 */
public boolean hasChildNodes () {
	return false;
}
/**
 * Sets the raw object to the given string; the raw object type is left unchanged.
 */
public void setNodeValue (String s) {
	// After this a datum tagged Number or Date can hold a String, so rawObjectType must not be
	// trusted to match rawObject.
	rawObject = s;
}
}
