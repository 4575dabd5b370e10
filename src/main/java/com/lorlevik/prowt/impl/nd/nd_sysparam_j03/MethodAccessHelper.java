/*
 * Builds objects and calls methods through Java reflection on behalf of the base helper, from
 * inside the package holding the value classes and their protected setters.
 */
package com.lorlevik.prowt.impl.nd.nd_sysparam_j03;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * The access helper for the SystemParameters_J03_i class.
 */
public final class MethodAccessHelper extends CIPSoapMethodAccessHelper {
	protected Object createObject(Constructor c, Object ... params)
			throws Exception {
		// Any exception the constructor throws arrives wrapped in InvocationTargetException and
		// propagates to the caller.
		return c.newInstance(params); 
	}

	protected Object callMethod(Method m, Object obj, Object ... params)
			throws Exception {
		// When m is static, obj is ignored by invoke.
		return m.invoke(obj, params); 
	}
}
