/*
 * Subclasses CIPSoapMethodAccessHelper so that objects are built and methods are called through
 * plain Java reflection, with the varargs array handed straight to Constructor.newInstance and
 * Method.invoke.
 */
package com.lorlevik.prowt.impl.nd.nd_value_j03;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * @exclude
 */
public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
    protected Object createObject( Constructor con, Object... args ) throws Exception
    {
        return con.newInstance( args );
    }
  
    protected Object callMethod( Method method, Object obj, Object... args )
        throws Exception
    {
        return method.invoke( obj, args );
    }
}
