/*
 * Supplies reflective object creation and method invocation for the CIPSoapMethodAccessHelper
 * base, passing arguments straight to Constructor.newInstance and Method.invoke and letting their
 * exceptions propagate.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_j03;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
  protected Object createObject(Constructor ct, Object... vals) throws Exception
  {
    return ct.newInstance(vals);
  }
  protected Object callMethod(Method m, Object thiz, Object... args) throws Exception
  {
    return m.invoke(thiz, args);
  }
}
