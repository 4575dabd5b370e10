/*
 * Holds the description of an XConnectionClosed error. The instance comes empty from _s11n_create
 * and is filled only by _s11n_setDescription, so getDescription returns null until the
 * deserializer sets it.
 */
package com.lorlevik.Implementation.cipjava;

public class XConnectionClosed_i extends com.lorlevik.cipjava.XConnectionClosed {

	// public methods

	public String getDescription() {
		return mDescription;
	}

	// protected methods

	protected XConnectionClosed_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XConnectionClosed";
	}

	// de-serializer methods

	protected void _s11n_setDescription(java.lang.String inValue) {
		mDescription = inValue;
	}

	static Object _s11n_create() {
		return new XConnectionClosed_i();
	}

	// fields

	protected String mDescription;

}
