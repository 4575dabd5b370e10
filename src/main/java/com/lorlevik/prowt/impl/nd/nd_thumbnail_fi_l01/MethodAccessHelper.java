/*
 * Overrides the base helper's two reflection hooks, instantiating through a Constructor and
 * invoking a Method, from the same package as the thumbnail value class.
 */
package com.lorlevik.prowt.impl.nd.nd_thumbnail_fi_l01;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * The access helper for the Thumbnail_L01_i class.
 */
public final class MethodAccessHelper extends CIPSoapMethodAccessHelper {
	protected Object createObject(Constructor c, Object ... params)
			throws Exception {
		// The params count and types must match the constructor's parameters, or newInstance
		// throws.
		return c.newInstance(params); 
	}

	protected Object callMethod(Method m, Object obj, Object ... params)
			throws Exception {
		// Errors raised inside the invoked method come back wrapped in InvocationTargetException.
		return m.invoke(obj, params); 
	}
}
