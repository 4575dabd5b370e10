/*
 * Supplies reflection hooks for the inherited SOAP access helper, building objects through a
 * constructor and invoking methods on a target.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_j03;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
    @Override
    protected Object createObject(Constructor constructor, Object... parameters) throws Exception
    {
        // Exceptions thrown inside the constructor reach the caller wrapped in
        // InvocationTargetException.
        return constructor.newInstance(parameters);
    }

    @Override
    protected Object callMethod(Method m, Object object, Object... parameters) throws Exception
    {
        return m.invoke(object, parameters);
    }
}
