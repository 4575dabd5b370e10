/*
 * Holds the description of an XException. Instances come empty from _s11n_create, and
 * getDescription returns null until the deserializer calls _s11n_setDescription.
 */
package com.lorlevik.Implementation.cipjava;

public class XException_i extends com.lorlevik.cipjava.XException {

	// public methods

	public String getDescription() {
		return mDescription;
	}

	// protected methods

	protected XException_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XException";
	}

	// de-serializer methods

	protected void _s11n_setDescription(java.lang.String inValue) {
		mDescription = inValue;
	}

	static Object _s11n_create() {
		return new XException_i();
	}

	// fields

	protected String mDescription;

}
