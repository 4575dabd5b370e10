/*
 * Overrides the construct and invoke hooks of CIPSoapMethodAccessHelper for the layer-state
 * package, so the reflective calls run from this package, where its protected constructors and
 * setters are reachable.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l01;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

@SuppressWarnings("unused")
public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
    @Override protected Object createObject(Constructor _constructor, Object... _parms ) throws Exception
    {
        return _constructor.newInstance(_parms);       
    }

    /**
     * Exceptions thrown by the target method arrive wrapped in InvocationTargetException and
     * propagate as is.
     */
    @Override protected Object callMethod(Method _method, Object _type, Object... _parms) throws Exception
    {
        return _method.invoke(_type, _parms);
    }
}
