/*
 * Reflection hooks for the SOAP access helper: createObject runs a constructor and callMethod
 * invokes a method on an object, both with the given arguments. Reflective exceptions propagate to
 * the caller.
 */
package com.lorlevik.prowt.impl.nd.assembly_info_p30;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper {

	protected Object createObject(Constructor constructor, Object ... parameters) throws Exception
	{
		return constructor.newInstance(parameters);
	}

	protected Object callMethod(Method method, Object object, Object ... parameters) throws Exception
	{
		return method.invoke(object, parameters);
	}
}
