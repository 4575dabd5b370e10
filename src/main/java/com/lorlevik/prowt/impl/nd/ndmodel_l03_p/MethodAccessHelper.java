/*
 * Same reflective pair as in the other model packages: createObject forwards the varargs array to
 * Constructor.newInstance, callMethod forwards target and arguments to Method.invoke, and neither
 * catches what those calls throw.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_l03_p;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final
class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
    protected
    Object
    createObject( Constructor constructor, Object ... args ) throws Exception
    {
        return constructor.newInstance( args );
    }
    
    protected
    Object
    callMethod( Method method, Object object, Object ... args ) throws Exception
    {
        return method.invoke( object, args );
    }
}
