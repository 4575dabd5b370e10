package com.lorlevik.prowt.impl.nd.nd_view_mgr_l01;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Provides access to each method in each class that is declared <code>public</code>.
 * It's up to the caller to ensure the members it accesses via this class are
 * indeed accessible.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class MethodAccessHelper extends CIPSoapMethodAccessHelper {
    // Reflection goes straight through the constructor, so it must already be accessible; a
    // failure inside it comes back wrapped in an InvocationTargetException.
    @Override
    protected Object createObject(final Constructor constructor,
                                  final Object... args)
        throws Exception
    {
        return constructor.newInstance(args);
    }

    // The method is called on existingObj as given, which may be null for a static method, and any
    // exception it throws comes back wrapped.
    @Override
    protected Object callMethod(final Method method,
                                final Object existingObj,
                                final Object... args)
        throws Exception
    {
        return method.invoke(existingObj, args);
    }
}
