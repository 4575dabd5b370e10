/*
 * Overrides the reflection hooks of CIPSoapMethodAccessHelper for this package: one builds an
 * object from a constructor and arguments, the other invokes a method on a target.
 */
package com.lorlevik.prowt.impl.nd.nd_figure_l01;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

@SuppressWarnings("unused")
public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
    /**
     * Since the call is made from this package, protected constructors of its classes are
     * accessible here.
     */
    @Override protected Object createObject(Constructor _constructor, Object... _parms ) throws Exception
    {
        return _constructor.newInstance(_parms);       
    }

    @Override protected Object callMethod(Method _method, Object _type, Object... _parms) throws Exception
    {
        return _method.invoke(_type, _parms);
    }
}
