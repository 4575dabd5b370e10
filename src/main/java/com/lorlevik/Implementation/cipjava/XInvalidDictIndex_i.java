/*
 * Reports a dictionary index with no live entry, carrying the dictionary and the index; anydict_i
 * and booleandict_i throw it from getbyindex when the key slot at that index is null. The public
 * constructor fixes the description, while the deserializer path fills every field through the
 * _s11n setters.
 */
package com.lorlevik.Implementation.cipjava;

public class XInvalidDictIndex_i extends com.lorlevik.cipjava.XInvalidDictIndex {

	// public methods

	public String getDescription() {
		return mDescription;
	}

	public Object getCipObject() {
		return mCipObject;
	}

	public int getIndex() {
		return mIndex;
	}

	// constructors

	public XInvalidDictIndex_i(Object inObject, int inIndex) {
		mDescription = "Dictionary index is out of range";
		mCipObject = inObject;
		mIndex = inIndex;
	}

	protected XInvalidDictIndex_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XInvalidDictIndex";
	}

	// de-serializer methods

	protected void _s11n_setDescription(java.lang.String inValue) {
		mDescription = inValue;
	}

	protected void _s11n_setCipObject(java.lang.Object inValue) {
		mCipObject = inValue;
	}

	protected void _s11n_setIndex(int inValue) {
		mIndex = inValue;
	}

	static Object _s11n_create() {
		return new XInvalidDictIndex_i();
	}

	// fields

	protected String mDescription;
	protected Object mCipObject;
	protected int mIndex;

}
