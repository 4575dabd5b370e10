/*
 * Holds a description and an index for an XNegativeIndex error. Only the deserializer fills it:
 * _s11n_create makes an instance with index 0 and a null description, and the _s11n setters then
 * supply the values.
 */
package com.lorlevik.Implementation.cipjava;

public class XNegativeIndex_i extends com.lorlevik.cipjava.XNegativeIndex {

	// public methods

	public String getDescription() {
		return mDescription;
	}

	public int getIndex() {
		return mIndex;
	}

	// protected methods

	protected XNegativeIndex_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XNegativeIndex";
	}

	// de-serializer methods

	protected void _s11n_setDescription(java.lang.String inValue) {
		mDescription = inValue;
	}

	protected void _s11n_setIndex(int inValue) {
		mIndex = inValue;
	}

	static Object _s11n_create() {
		return new XNegativeIndex_i();
	}

	// fields

	protected String mDescription;
	protected int mIndex;

}
