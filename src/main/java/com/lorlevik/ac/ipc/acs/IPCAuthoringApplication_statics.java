/*
 * Holds a pluggable implementation for the static getInstance call and routes incoming remote
 * calls to it. getInstance reads the listener from the first argument, asks the implementation for
 * an instance and wraps the result as an object value. setImplementation must run before any such
 * call; otherwise getImplementation throws IllegalStateException.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;

// Static methods of IPCAuthoringApplication
public abstract class IPCAuthoringApplication_statics
{
    public interface Implementation
    {
        IPCAuthoringApplication getInstance( com.lorlevik.ac.ipc.acs.IPCAuthoringApplicationListener listener );
    }

    public static void setImplementation( Implementation impl )
    {
        // This replaces any earlier implementation, and passing null clears it.
        sImpl = impl;
    }

    public static UsRemoteValue getInstance( UsRemoteValue _obj, UsRemoteValues _args )
            throws IllegalStateException
    {
        com.lorlevik.ac.ipc.acs.IPCAuthoringApplicationListener
                listener = (com.lorlevik.ac.ipc.acs.IPCAuthoringApplicationListener)_args.get( 0 )
                        .getObjectValue();

        return UsRemoteValue.createObjectValue( getImplementation().getInstance( listener ) );
    }

    private static Implementation getImplementation()
        throws IllegalStateException
    {
        if ( sImpl == null )
        {
            throw new IllegalStateException( "Implementation for IPCAuthoringApplication_statics "
                    + "is not set." );
        }

        return sImpl;
    }

    private static Implementation sImpl = null;
}
