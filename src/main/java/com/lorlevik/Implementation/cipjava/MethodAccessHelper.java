/*
 * Gives the CIPSoapMethodAccessHelper base its reflective object creation and method calls, by
 * passing the arguments straight to Constructor.newInstance and Method.invoke.
 */
package com.lorlevik.Implementation.cipjava;

public final class MethodAccessHelper extends com.lorlevik.cipxml.CIPSoapMethodAccessHelper {

	// protected methods

	protected java.lang.Object createObject(java.lang.reflect.Constructor inCtor, java.lang.Object... inArguments) throws java.lang.Exception {
		return inCtor.newInstance(inArguments);
	}

	protected java.lang.Object callMethod(java.lang.reflect.Method inMethod, java.lang.Object inObject, java.lang.Object... inArguments) throws java.lang.Exception {
		// Any reflective failure propagates to the caller through the throws Exception clause,
		// including InvocationTargetException that wraps an exception thrown by the target.
		return inMethod.invoke(inObject, inArguments);
	}

}
