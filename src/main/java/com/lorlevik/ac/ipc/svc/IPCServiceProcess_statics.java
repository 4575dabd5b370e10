/*
 * Serves the static getInstance call: one Implementation is stored statically, and getInstance
 * wraps its result as an object value, ignoring both arguments.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;

public abstract class IPCServiceProcess_statics
{
    private static Implementation sImpl = null;
    public static void setImplementation(final Implementation impl)
    {
        sImpl = impl;
    }
    /**
     * Throws IllegalStateException when setImplementation was never called or was called with
     * null.
     */
    private static Implementation getImplementation() throws IllegalStateException
    {
        if ( sImpl == null )
        {
            throw new IllegalStateException("Implementation for IPCServiceProcess_statics is not set.");
        }
        return sImpl;
    }
    public static UsRemoteValue getInstance(UsRemoteValue _obj, UsRemoteValues _args) throws IllegalStateException
    {
        return UsRemoteValue.createObjectValue(getImplementation().getInstance());
    }
    public interface Implementation
    {
        public IPCServiceProcess getInstance();
    }
}
