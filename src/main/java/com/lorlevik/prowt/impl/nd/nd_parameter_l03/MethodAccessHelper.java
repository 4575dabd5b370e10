/*
 * Supplies the base helper's reflective hooks by passing straight to Constructor.newInstance and
 * Method.invoke. Failures inside the target therefore arrive wrapped in InvocationTargetException.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_l03;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper {
	@Override
	protected Object createObject(Constructor constructor, Object... parameters)
			throws Exception {
		return constructor.newInstance(parameters);
	}

	@Override
	protected Object callMethod(Method method, Object object,
			Object... parameters) throws Exception {
		return method.invoke(object, parameters);
	}
}
