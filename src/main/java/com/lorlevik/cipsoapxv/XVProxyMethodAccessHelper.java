package com.lorlevik.cipsoapxv;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A base class for proxy classes to call methods on XVProxies.
 *
 */
public abstract class XVProxyMethodAccessHelper
{
    
    /**
     * Creates an object.
     * 
     * @param ctor The <code>Constructor</code> to be used.
     * @param params The arguments to be passed to the <code>Constructor</code>.
     * @see java.lang.reflect.Constructor#newInstance
     */
    protected abstract Object createObject(Constructor ctor, Object... params)
        throws Exception;

    
    /**
     * Calls a method of an object.
     *  
     * @param method The <code>Method</code> to be called.
     * @param object The object on which the <code>Method</code> should be called.
     * @param params The parameters to be passed to the <code>Method</code>.
     * 
     * @see java.lang.reflect.Method#invoke
     */
    protected abstract Object callMethod(Method method, Object object, Object... params)
        throws Exception;

    
    /**
     * Calls a static method.
     *  
     * @param method The <code>Method</code> to be called.
     * @param parameters The parameters to be passed to the <code>Method</code>.
     * 
     * @see java.lang.reflect.Method#invoke
     */
    protected Object callStaticMethod(Method method, Object... parameters)
        throws Exception
    {
        // A null target follows the Method.invoke rule for static methods.
        return callMethod(method, null, parameters);
    }
}
