package com.lorlevik.prowt.impl.nd.ndmodel_l05_px;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Plugs plain reflection into the base helper's hooks for creating objects and calling methods in
 * this package.
 */
public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
    /**
     * <p>Constructor</p>
     *
     * @param constructor constructor to be invoked
     * @param parameters constructor arguments
     * @return created object
     * @throws Exception exceptions threw by the constructor will be propagated
     */
    @Override
    protected Object createObject(Constructor constructor, Object... parameters)
            throws Exception
    {
        return constructor.newInstance(parameters);
    }
    
    /**
     * <p>Call method</p>
     *
     * @param method method to be invoked
     * @param object object instance the method to be invoked from
     * @param parameters method arguments
     * @return result returned by the method
     * @throws Exception exceptions threw by the method will be propagated
     */
    @Override
    protected Object callMethod(Method method, Object object, Object... parameters)
            throws Exception
    {
        return method.invoke(object, parameters);
    }
    
}
