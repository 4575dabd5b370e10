/*
 * Gives the base helper reflective construction and invocation for the two unit value classes,
 * running from their own package where the protected members live.
 */
package com.lorlevik.prowt.impl.nd.nd_unit_k01;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * The access helper for the QuantType_K01_i and UnitDef_K01_i classes.
 */
public final class MethodAccessHelper extends CIPSoapMethodAccessHelper {
	protected Object createObject(Constructor c, Object ... params)
			throws Exception {
		// An exception thrown by the constructor surfaces wrapped in InvocationTargetException.
		return c.newInstance(params); 
	}

	protected Object callMethod(Method m, Object obj, Object ... params)
			throws Exception {
		// For a static method, invoke ignores obj, and params must fit m's parameter list.
		return m.invoke(obj, params); 
	}
}
