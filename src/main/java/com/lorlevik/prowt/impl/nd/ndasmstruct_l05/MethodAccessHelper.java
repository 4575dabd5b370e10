/*
 * Supplies reflective construction and invocation: createObject runs a given constructor with
 * arguments, and callMethod invokes a given method on a target object.
 */
package com.lorlevik.prowt.impl.nd.ndasmstruct_l05;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper {
    protected Object createObject(Constructor constructor, final Object... parameters) throws Exception {
        return constructor.newInstance(parameters);
    }

    protected Object callMethod(Method method, Object object, final Object... parameters) throws Exception {
        // Exceptions thrown by the invoked method reach the caller wrapped in
        // InvocationTargetException.
        return method.invoke(object, parameters);
    }
}
