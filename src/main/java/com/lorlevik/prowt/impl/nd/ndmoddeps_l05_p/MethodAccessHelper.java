/*
 * Same two reflection hooks for this package. Because Constructor.newInstance and Method.invoke
 * check access against their caller, these calls are checked against a class in this package.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l05_p;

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
