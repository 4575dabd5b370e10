package com.lorlevik.prowt.impl.nd.nd_value_restr_j03;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Runs reflective construction and method calls for the SOAP helper on behalf of this package's
 * classes.
 */
public final class MethodAccessHelper extends CIPSoapMethodAccessHelper {
    protected @Override
    Object createObject(Constructor constructor, Object... args) throws Exception {
        // Passes args as the varargs array itself, not wrapped as one single argument.
        return constructor.newInstance(args);
    }
    protected @Override
    Object callMethod(Method method, Object delegate, Object... args) throws Exception {
        return method.invoke(delegate, args);
    }
}
