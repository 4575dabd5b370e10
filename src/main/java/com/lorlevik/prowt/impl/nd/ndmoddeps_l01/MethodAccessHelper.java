/*
 * Gives CIPSoapMethodAccessHelper plain reflection: createObject calls Constructor.newInstance,
 * and callMethod calls Method.invoke on the given object. Exceptions thrown by the target arrive
 * wrapped in InvocationTargetException.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{

    @Override
    protected Object createObject(Constructor constructor, Object ... parameters) throws Exception
    {
	    return constructor.newInstance(parameters);
    }

    @Override
    protected Object callMethod(Method method, Object object, Object ... parameters)
    throws Exception
    {
	    return method.invoke(object, parameters);
    }
}
