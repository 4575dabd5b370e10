/*
 * Gives CIPSoapMethodAccessHelper its reflective construction and method calls; since these calls
 * run from inside this package, Java access checks let them reach the protected constructor and
 * setters of ProcessSteps_L01_i.
 */
package com.lorlevik.prowt.impl.nd.nd_process_steps_l01;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper {

	@Override
	protected Object createObject(Constructor constructor, Object... parameters) throws Exception {
		return constructor.newInstance(parameters);
	}
	
	@Override
	protected Object callMethod(Method method, Object object, Object... parameters) throws Exception {
		return method.invoke(object, parameters);	
	}

}
