/*
 * Holds the serving-side implementation of the static getInstance call. setImplementation stores
 * one process-wide Implementation, and the dispatcher asks it for the instance and wraps that as
 * an object value.
 */
package com.lorlevik.ac.ipc.acm;

import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;

public abstract class IPCAnalysisCloudManager_statics {


    public static interface Implementation {
        IPCAnalysisCloudManager getInstance();
    }

    private static Implementation sImpl = null;
    
    public static void setImplementation(Implementation impl) {
        sImpl = impl;
    }

    private static Implementation getImplementation() throws IllegalStateException {
        if (sImpl == null)
            throw new IllegalStateException("Implementation for IPCAnalysisCloudManager_statics is not set.");
        return sImpl;
    }

    public static UsRemoteValue getInstance(UsRemoteValue _obj, UsRemoteValues _args) throws IllegalStateException {



        // The target and arguments are ignored. Without a prior setImplementation call, this
        // throws IllegalStateException.
        return UsRemoteValue.createObjectValue(IPCAnalysisCloudManager_statics.getImplementation().getInstance());




    }

}
