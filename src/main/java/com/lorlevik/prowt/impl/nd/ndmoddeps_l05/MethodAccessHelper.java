/*
 * Supplies the base helper's two reflection hooks: createObject runs Constructor.newInstance and
 * callMethod runs Method.invoke, with any exception, including InvocationTargetException, passed
 * up unchanged.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l05;

public final class MethodAccessHelper
    extends com.lorlevik.cipxml.CIPSoapMethodAccessHelper
{
    protected Object createObject( java.lang.reflect.Constructor cons_, Object... args_ )
       throws Exception
    {
       return cons_.newInstance( args_ );
    }

    protected Object callMethod( java.lang.reflect.Method method_, Object owner_, Object... args_ )
       throws Exception
    {
       return method_.invoke( owner_, args_ );
    }
}
