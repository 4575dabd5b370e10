/*
 * Holds one process-wide Implementation for the static getInstance handler. setImplementation must
 * be called before that handler runs, or it throws IllegalStateException.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;

public abstract class IPCDevelopmentStudio_statics {
    public interface Implementation {
        IPCDevelopmentStudio getInstance();
    }

    private static Implementation sImpl = null;

    public static void setImplementation(Implementation impl) {
        // Replaces any earlier implementation; passing null makes later calls throw again.
        sImpl = impl;
    }

    private static Implementation getImplementation() throws IllegalStateException {
        if (sImpl == null)
            throw new IllegalStateException("Implementation for IPCDevelopmentStudio_statics is not set.");
        return sImpl;
    }

    public static UsRemoteValue getInstance(UsRemoteValue remoteValue, UsRemoteValues args) throws IllegalStateException {
        // Wraps the local instance as an object value for the caller.
        return UsRemoteValue.createObjectValue(getImplementation().getInstance());
    }
}
