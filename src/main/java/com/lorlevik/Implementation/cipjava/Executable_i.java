/*
 * Implements the Executable interface with an execute() that always throws RuntimeException, and
 * reports the CIP type name ciplib::Executable.
 */
package com.lorlevik.Implementation.cipjava;

public class Executable_i implements com.lorlevik.cipjava.Executable, java.io.Serializable {

	// public methods

	public void execute() {
		throw new RuntimeException("not implemented");
	}

	// protected methods

	protected Executable_i() {
	}

	public String getCipTypeName() {
		return "ciplib::Executable";
	}

}
