/*
 * Performs reflective object creation and method calls for the base helper, located alongside the
 * unit system value classes, including the union type with its discriminant setter.
 */
package com.lorlevik.prowt.impl.nd.nd_unitsystemdef_l03;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * The access helper for the UnitSystemDefCustom_L03_i and UnitSystemDef_L03_i classes.
 */
public final class MethodAccessHelper extends CIPSoapMethodAccessHelper {
	protected Object createObject(Constructor c, Object ... params)
			throws Exception {
		// Mismatched argument counts or types make newInstance throw rather than build an object.
		return c.newInstance(params); 
	}

	protected Object callMethod(Method m, Object obj, Object ... params)
			throws Exception {
		// Exceptions from within the target method reach the caller wrapped in
		// InvocationTargetException.
		return m.invoke(obj, params); 
	}
}
