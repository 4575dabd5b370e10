/*
 * Creates objects and calls methods through Java reflection for the CIPSoapMethodAccessHelper base
 * class, passing the argument array straight to the reflected call.
 */
package com.lorlevik.prowt.impl.nd.nd_explstate_l01;

public final class MethodAccessHelper extends com.lorlevik.cipxml.CIPSoapMethodAccessHelper
{
    @Override
    protected Object createObject(java.lang.reflect.Constructor constructor, Object... args)
    throws java.lang.Exception
    {
        return constructor.newInstance(args);
    }
    @Override
    protected Object callMethod(java.lang.reflect.Method m, Object target, Object... args)
    throws java.lang.Exception
    {
        // Exceptions thrown by the target come wrapped in InvocationTargetException and propagate
        // unchanged.
        return m.invoke(target, args);
    }
}
