/*
 * Holds a name and an XArgs value as an XFunc. Instances start empty from _s11n_create and get
 * their fields only through the _s11n setters, so getName and getArgs return null until the
 * deserializer has called them.
 */
package com.lorlevik.Implementation.cipjava;

public class XFunc_i implements com.lorlevik.cipjava.XFunc {

	// public methods

	public String getName() {
		return mName;
	}

	public com.lorlevik.cipjava.XArgs getArgs() {
		return mArgs;
	}

	// protected methods

	protected XFunc_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XFunc";
	}

	// de-serializer methods

	protected void _s11n_setName(java.lang.String inValue) {
		mName = inValue;
	}

	protected void _s11n_setArgs(com.lorlevik.cipjava.XArgs inValue) {
		mArgs = inValue;
	}

	static Object _s11n_create() {
		return new XFunc_i();
	}

	// fields

	protected String mName;
	protected com.lorlevik.cipjava.XArgs mArgs;

}
