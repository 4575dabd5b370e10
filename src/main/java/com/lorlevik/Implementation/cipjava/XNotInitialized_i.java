/*
 * Holds the description of an XNotInitialized error. Instances come empty from _s11n_create, and
 * getDescription returns null until _s11n_setDescription runs.
 */
package com.lorlevik.Implementation.cipjava;

public class XNotInitialized_i extends com.lorlevik.cipjava.XNotInitialized {

	// public methods

	public String getDescription() {
		return mDescription;
	}

	// protected methods

	protected XNotInitialized_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XNotInitialized";
	}

	// de-serializer methods

	protected void _s11n_setDescription(java.lang.String inValue) {
		mDescription = inValue;
	}

	static Object _s11n_create() {
		return new XNotInitialized_i();
	}

	// fields

	protected String mDescription;

}
