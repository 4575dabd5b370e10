/*
 * Implements the base class's two reflective hooks by calling Constructor.newInstance and
 * Method.invoke directly with the given arguments.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_l03;

public final class MethodAccessHelper extends com.lorlevik.cipxml.CIPSoapMethodAccessHelper
{

  protected Object createObject( java.lang.reflect.Constructor pConstructor, Object...pParams )
    throws Exception
  {
    // Exceptions thrown by the invoked code arrive wrapped in InvocationTargetException.
    return pConstructor.newInstance( pParams );
  }

  protected Object callMethod( java.lang.reflect.Method pMethod, Object pThis, Object...pParams )
    throws Exception
  {
    return pMethod.invoke( pThis, pParams );
  }

}
