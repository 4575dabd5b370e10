/*
 * An XArgs with no state; _s11n_create gives the deserializer a fresh instance through the
 * protected constructor.
 */
package com.lorlevik.Implementation.cipjava;

public class XArgs_i implements com.lorlevik.cipjava.XArgs {

	// protected methods

	protected XArgs_i() {
	}

	public String getCipTypeName() {
		return "ciplib::XArgs";
	}

	// de-serializer methods

	static Object _s11n_create() {
		return new XArgs_i();
	}

}
