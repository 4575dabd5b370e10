/*
 * Carries a string representation and a description for an XNativeException. The public
 * constructor sets only the string representation and leaves getDescription returning null. The
 * deserializer path can set both fields through the _s11n setters.
 */
package com.lorlevik.Implementation.cipjava;

public class XNativeException_i extends com.lorlevik.cipjava.XNativeException {

	// public methods

	public String getDescription() {
		return mDescription;
	}

	public String getStringRep() {
		return mStringRep;
	}

	// constructors

	public XNativeException_i(String inStringRep) {
		// No description is set here, so only deserialized instances can report one.
		mStringRep = inStringRep;
	}

	protected XNativeException_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XNativeException";
	}

	// de-serializer methods

	protected void _s11n_setDescription(java.lang.String inValue) {
		mDescription = inValue;
	}

	protected void _s11n_setStringRep(java.lang.String inValue) {
		mStringRep = inValue;
	}

	static Object _s11n_create() {
		return new XNativeException_i();
	}

	// fields

	protected String mDescription;
	protected String mStringRep;

}
