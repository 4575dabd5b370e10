/*
 * Supplies the two reflective hooks of CIPSoapMethodAccessHelper by calling
 * Constructor.newInstance and Method.invoke directly. Exceptions raised inside the target arrive
 * wrapped in InvocationTargetException.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_l03;

final public class MethodAccessHelper
  extends com.lorlevik.cipxml.CIPSoapMethodAccessHelper
{

  @Override
  protected java.lang.Object createObject
  ( java.lang.reflect.Constructor constructor,
    java.lang.Object... parameters )
  throws java.lang.Exception
  {
    return constructor.newInstance( parameters );
  }

  @Override
  protected java.lang.Object callMethod
  ( java.lang.reflect.Method method,
    java.lang.Object object,
    java.lang.Object... parameters )
  throws java.lang.Exception
  {
    return method.invoke( object, parameters );
  }

}
