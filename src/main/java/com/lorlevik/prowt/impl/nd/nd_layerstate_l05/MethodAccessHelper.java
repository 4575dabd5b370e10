/*
 * Gives the SOAP access base class its reflective hooks. Because invoke and newInstance run from
 * this class, Java's access checks judge each target's visibility from this package.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l05;

/**
 * Helper class for SOAP based access.
 */
public final class MethodAccessHelper extends com.lorlevik.cipxml.CIPSoapMethodAccessHelper {
	@Override
	protected Object callMethod(java.lang.reflect.Method method, Object object, Object... parameters) throws java.lang.Exception {
		// An exception thrown by the target method arrives wrapped in InvocationTargetException.
		return method.invoke(object, parameters);
	}
	
	@Override
	protected Object createObject(java.lang.reflect.Constructor constructor, Object... parameters) throws java.lang.Exception {
		return constructor.newInstance(parameters);
	}
}
