/*
 * Reports a key missing from a dictionary, carrying the dictionary and the key; the find methods
 * of anydict_i and booleandict_i throw it when the map yields null for the key. The public
 * constructor sets a fixed description, and the deserializer path sets all fields through the
 * _s11n setters.
 */
package com.lorlevik.Implementation.cipjava;

public class XInvalidDictKey_i extends com.lorlevik.cipjava.XInvalidDictKey {

	// public methods

	public String getDescription() {
		return mDescription;
	}

	public Object getCipObject() {
		return mCipObject;
	}

	public String getKey() {
		return mKey;
	}

	// constructors

	public XInvalidDictKey_i(Object inObject, String inKey) {
		mDescription = "Dictionary key is not found";
		mCipObject = inObject;
		mKey = inKey;
	}

	protected XInvalidDictKey_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XInvalidDictKey";
	}

	// de-serializer methods

	protected void _s11n_setDescription(java.lang.String inValue) {
		mDescription = inValue;
	}

	protected void _s11n_setCipObject(java.lang.Object inValue) {
		mCipObject = inValue;
	}

	protected void _s11n_setKey(java.lang.String inValue) {
		mKey = inValue;
	}

	static Object _s11n_create() {
		return new XInvalidDictKey_i();
	}

	// fields

	protected String mDescription;
	protected Object mCipObject;
	protected String mKey;

}
