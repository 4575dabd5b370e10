/*
 * Holds the description of an XLicense error. Instances come only from _s11n_create, and the
 * description stays null until _s11n_setDescription runs.
 */
package com.lorlevik.Implementation.cipjava;

public class XLicense_i extends com.lorlevik.cipjava.XLicense {

	// public methods

	public String getDescription() {
		return mDescription;
	}

	// protected methods

	protected XLicense_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XLicense";
	}

	// de-serializer methods

	protected void _s11n_setDescription(java.lang.String inValue) {
		mDescription = inValue;
	}

	static Object _s11n_create() {
		return new XLicense_i();
	}

	// fields

	protected String mDescription;

}
