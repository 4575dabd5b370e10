/*
 * Implements object creation and method invocation for CIPSoapMethodAccessHelper by plain
 * reflection. It passes the arguments straight through and lets any reflection exception propagate
 * to the caller.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_j03;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
    protected Object createObject(final Constructor constructor, final Object... parameters) throws Exception
    {
        // A constructor that itself throws surfaces as InvocationTargetException, and that
        // exception is not unwrapped here.
        return constructor.newInstance(parameters);
    }

    protected Object callMethod(final Method method, final Object object, final Object... parameters) throws Exception
    {
        return method.invoke(object, parameters);
    }


}
