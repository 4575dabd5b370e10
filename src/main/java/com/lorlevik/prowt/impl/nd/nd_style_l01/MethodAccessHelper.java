/*
 * Builds objects and calls methods through java.lang.reflect on the base class's behalf, handing
 * the varargs array straight through as the argument list.
 */
package com.lorlevik.prowt.impl.nd.nd_style_l01;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * MethodAccessHelper performs the reflective construction and method
 * invocation on behalf of CIPSoapMethodAccessHelper.
 */

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
  protected java.lang.Object createObject(final Constructor constructor,
                                          java.lang.Object... params)
    throws Exception

  {
    return constructor.newInstance(params);
  }

  protected java.lang.Object callMethod(final Method method, final Object delegate,
                                        java.lang.Object... params)
    throws Exception
  {
    // A null delegate works only for static methods, and anything the target throws arrives
    // wrapped in InvocationTargetException.
    return method.invoke(delegate, params);
  }
}
