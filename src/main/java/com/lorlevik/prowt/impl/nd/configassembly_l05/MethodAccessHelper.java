/*
 * Fills in the two reflective hooks of CIPSoapMethodAccessHelper by calling
 * Constructor.newInstance and Method.invoke directly, so an exception thrown by the target arrives
 * wrapped in InvocationTargetException.
 */
package com.lorlevik.prowt.impl.nd.configassembly_l05;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
  protected Object createObject(Constructor constructor, Object... parameters) throws Exception
  {
     return constructor.newInstance(parameters);
  }

  protected Object callMethod(Method method, Object object, Object... parameters) throws Exception
  {
     return method.invoke(object, parameters);
  }
}
