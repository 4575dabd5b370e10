/*
 * Holds a description, a type name and the related object for an XTypeMismatch error. With no
 * public constructor, instances come from _s11n_create, and the three _s11n setters supply every
 * field; any field not set reads as null.
 */
package com.lorlevik.Implementation.cipjava;

public class XTypeMismatch_i extends com.lorlevik.cipjava.XTypeMismatch {

	// public methods

	public String getDescription() {
		return mDescription;
	}

	public String getTypeName() {
		return mTypeName;
	}

	public Object getCipObject() {
		return mCipObject;
	}

	// protected methods

	protected XTypeMismatch_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XTypeMismatch";
	}

	// de-serializer methods

	protected void _s11n_setDescription(java.lang.String inValue) {
		mDescription = inValue;
	}

	protected void _s11n_setTypeName(java.lang.String inValue) {
		mTypeName = inValue;
	}

	protected void _s11n_setCipObject(java.lang.Object inValue) {
		mCipObject = inValue;
	}

	static Object _s11n_create() {
		return new XTypeMismatch_i();
	}

	// fields

	protected String mDescription;
	protected String mTypeName;
	protected Object mCipObject;

}
