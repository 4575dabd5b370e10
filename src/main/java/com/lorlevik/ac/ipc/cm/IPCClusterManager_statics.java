/*
 * Supplies the receiving-side handler for the static getInstance call by delegating to a pluggable
 * Implementation held in one static field. setImplementation must be called first; until then the
 * handler throws IllegalStateException.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;

public abstract class IPCClusterManager_statics {
  public static interface Implementation {
    IPCClusterManager getInstance();
  }

  private static Implementation sImpl = null;
  public static void setImplementation(Implementation impl) {
    sImpl = impl;
  }
  private static Implementation getImplementation() throws java.lang.IllegalStateException {
    if (sImpl==null) {
      throw new java.lang.IllegalStateException("Implementation for IPCClusterManager_statics is not set.");
    }
    return sImpl;
  }

  public static UsRemoteValue getInstance(UsRemoteValue remoteObj, UsRemoteValues args) throws java.lang.IllegalStateException {
    // The arguments are ignored, and the instance is returned wrapped as an object value.
    return UsRemoteValue.createObjectValue(getImplementation().getInstance());
  }

}
