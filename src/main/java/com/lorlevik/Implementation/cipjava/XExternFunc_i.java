/*
 * Carries a description and an XFunc for an XExternFunc error. The deserializer builds an empty
 * instance with _s11n_create and then sets both fields through their _s11n setters; until then
 * both getters return null.
 */
package com.lorlevik.Implementation.cipjava;

public class XExternFunc_i extends com.lorlevik.cipjava.XExternFunc {

	// public methods

	public String getDescription() {
		return mDescription;
	}

	public com.lorlevik.cipjava.XFunc getFunc() {
		return mFunc;
	}

	// protected methods

	protected XExternFunc_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XExternFunc";
	}

	// de-serializer methods

	protected void _s11n_setDescription(java.lang.String inValue) {
		mDescription = inValue;
	}

	protected void _s11n_setFunc(com.lorlevik.cipjava.XFunc inValue) {
		mFunc = inValue;
	}

	static Object _s11n_create() {
		return new XExternFunc_i();
	}

	// fields

	protected String mDescription;
	protected com.lorlevik.cipjava.XFunc mFunc;

}
