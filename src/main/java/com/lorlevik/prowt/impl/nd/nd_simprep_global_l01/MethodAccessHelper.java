/*
 * Gives the shared SOAP access helper its reflection hooks for this package: createObject calls
 * the given constructor with the parameters, and callMethod invokes the method on the target
 * object.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_global_l01;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
    @Override
    protected Object createObject(Constructor constructor, Object... parameters) throws Exception
    {
        return constructor.newInstance(parameters);
    }

    @Override
    protected Object callMethod(Method m, Object object, Object... parameters) throws Exception
    {
        return m.invoke(object, parameters);
    }
}
