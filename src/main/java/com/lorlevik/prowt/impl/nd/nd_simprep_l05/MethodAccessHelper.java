package com.lorlevik.prowt.impl.nd.nd_simprep_l05;

/**
 * This class is to help create objects and call methods through reflection
*/
public final class MethodAccessHelper
   extends com.lorlevik.cipxml.CIPSoapMethodAccessHelper
{
    /**
     * Builds an instance from the given constructor; any exception the constructor throws reaches
     * the caller wrapped by reflection.
     */
    protected Object createObject(java.lang.reflect.Constructor cons, Object ... args) throws Exception
    {
        return cons.newInstance(args);
    }

    /**
     * Invokes the method on obj, which is ignored for static methods.
     */
    protected Object callMethod(java.lang.reflect.Method m, Object obj, Object ... args) throws Exception
    {
        return m.invoke(obj, args);
    }
}
