/*
 * Holds a description and the related object for an XRefCountable error. The instance is created
 * empty by _s11n_create and filled only through _s11n_setDescription and _s11n_setCipObject, so
 * both getters return null until then.
 */
package com.lorlevik.Implementation.cipjava;

public class XRefCountable_i extends com.lorlevik.cipjava.XRefCountable {

	// public methods

	public String getDescription() {
		return mDescription;
	}

	public Object getCipObject() {
		return mCipObject;
	}

	// protected methods

	protected XRefCountable_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XRefCountable";
	}

	// de-serializer methods

	protected void _s11n_setDescription(java.lang.String inValue) {
		mDescription = inValue;
	}

	protected void _s11n_setCipObject(java.lang.Object inValue) {
		mCipObject = inValue;
	}

	static Object _s11n_create() {
		return new XRefCountable_i();
	}

	// fields

	protected String mDescription;
	protected Object mCipObject;

}
