package com.lorlevik.prowt.impl.nd.ndmoddeps_l05_p;

/**
 * Reflection bridge for the _p package; it matches the one in ndmoddeps_l05.
 */
public final class MethodAccessHelper
    extends com.lorlevik.cipxml.CIPSoapMethodAccessHelper
{
    protected Object createObject( java.lang.reflect.Constructor cons_, Object... args_ )
       throws Exception
    {
       // Exceptions raised by the target propagate through the declared Exception.
       Object result_ = cons_.newInstance( args_ );
       return result_;
    }

    protected Object callMethod( java.lang.reflect.Method method_, Object owner_, Object... args_ )
       throws Exception
    {
       Object result_ = method_.invoke( owner_, args_ );
       return result_;
    }
}
