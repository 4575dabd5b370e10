/*
 * Implements the two reflective hooks of CIPSoapMethodAccessHelper: one builds an object from a
 * constructor, the other invokes a method on a delegate, each passing args through as the whole
 * argument list.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_k01;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper {
    protected @Override
    Object createObject(Constructor constructor, Object... args) throws Exception {
        return constructor.newInstance(args);
    }
    protected @Override
    Object callMethod(Method method, Object delegate, Object... args) throws Exception {
        return method.invoke(delegate, args);
    }
}
