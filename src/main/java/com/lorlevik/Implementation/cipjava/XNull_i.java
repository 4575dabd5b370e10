/*
 * Holds the description of an XNull error. The deserializer creates it empty through _s11n_create
 * and fills the description only through _s11n_setDescription.
 */
package com.lorlevik.Implementation.cipjava;

public class XNull_i extends com.lorlevik.cipjava.XNull {

	// public methods

	public String getDescription() {
		return mDescription;
	}

	// protected methods

	protected XNull_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XNull";
	}

	// de-serializer methods

	protected void _s11n_setDescription(java.lang.String inValue) {
		mDescription = inValue;
	}

	static Object _s11n_create() {
		return new XNull_i();
	}

	// fields

	protected String mDescription;

}
