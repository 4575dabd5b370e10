/*
 * Supplies the base helper's two reflective hooks by forwarding straight to
 * Constructor.newInstance and Method.invoke. Exceptions from either call propagate unchanged,
 * including InvocationTargetException wrapping the target's own exception.
 */
package com.lorlevik.prowt.impl.nd.nd_value_l03;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends com.lorlevik.cipxml.CIPSoapMethodAccessHelper {
    protected Object createObject(Constructor ctor, Object... args) throws Exception {
        return ctor.newInstance(args);
    }

    protected Object callMethod(Method method, Object obj, Object... args) throws Exception {
        return method.invoke(obj, args);
    }
}
