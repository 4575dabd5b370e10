/*
 * Implements the two reflective hooks of CIPSoapMethodAccessHelper with Constructor.newInstance
 * and Method.invoke, called from inside this package so that Java's access checks admit its
 * protected members.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Helper class to provide soap method access within the nd_parameter_k01 package.
 *
 */
public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
  protected Object createObject(final Constructor _constructor,
                                Object ... _params) throws Exception
  {
    // Exceptions thrown by the constructor arrive wrapped in InvocationTargetException.
    return _constructor.newInstance(_params);
  }

  protected Object callMethod(final Method _method, final Object _object,
                              Object ...          _params) throws Exception
  {
    return _method.invoke(_object, _params);
  }
}
