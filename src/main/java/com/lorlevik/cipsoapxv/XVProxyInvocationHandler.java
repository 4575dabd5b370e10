package com.lorlevik.cipsoapxv;

import com.lorlevik.cipjava.jxobject;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The handler for reflective proxy method calls to multi-type proxies.
 *
 */
class XVProxyInvocationHandler implements InvocationHandler, Serializable
{
    /**
     * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object, java.lang.reflect.Method, java.lang.Object[])
     */
    public final Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable
    {
        Object obj = null;
        //
        // Check if the method is declared by jxobject or one of its supertypes.
        // If so, dispatch to the MT object, otherwise search for the Java class
        // that implements it.
        //
        if (!method.getDeclaringClass().isAssignableFrom(jxobject.class))
        {
            int nProxies = mProxyImpls.length;
            for (int iP = 0; iP < nProxies; iP++)
            {
                // The first implementation in type order that declares the method wins when
                // several do.
                Object proxyImpl = mProxyImpls[iP];
                if (method.getDeclaringClass().isAssignableFrom(proxyImpl.getClass())) {
                    obj = proxyImpl;
                    break;
                }
            }
        }
        else
        {
            obj = mMTObject;
        }
        if (obj == null) {
            throw new RuntimeException(
                "XVProxyInvocationHandler.invoke: " +
                "Invalid method \"" + method.getName() + "\"" +
                " called on a multi-proxy object.");
        }
        try {
            return method.invoke(obj, args);
        }
        catch (InvocationTargetException x) {
            // Unwrapping lets callers see the method's own exception instead of the reflective
            // wrapper.
            throw x.getCause();
        }
    }


    /*
     ********* Constructor
     */

    XVProxyInvocationHandler(Object[] proxyImpls, XVMultiType mtObject)
    {
        mProxyImpls = proxyImpls;
        mMTObject = mtObject;
    }
    

    /*
     ********** Member data
     */

    private Object[]                mProxyImpls = null;
    private XVMultiType             mMTObject = null;
}
