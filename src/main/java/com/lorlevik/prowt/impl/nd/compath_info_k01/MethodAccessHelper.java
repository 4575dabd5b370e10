/*
 * Performs reflective construction and invocation for this package: createObject forwards to
 * Constructor.newInstance, and callMethod forwards to Method.invoke, with any exception passed
 * through unchanged.
 */
package com.lorlevik.prowt.impl.nd.compath_info_k01;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{

    protected Object createObject(Constructor constructor, Object... args) throws Exception {
        return constructor.newInstance(args);
    }

    protected Object callMethod(Method method, Object object, Object... args) throws Exception {
        return method.invoke(object, args);
    }
}
