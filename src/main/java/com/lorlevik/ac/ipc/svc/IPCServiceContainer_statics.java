/*
 * Holds the server-side code behind the static getInstance call. The host registers an
 * Implementation, and the dispatcher entry getInstance wraps whatever instance it returns as an
 * object value. Calls made before setImplementation throw IllegalStateException.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;

public abstract class IPCServiceContainer_statics {
  public static interface Implementation {
    com.lorlevik.ac.ipc.svc.IPCServiceContainer getInstance();
  }

  private static Implementation impl = null;

  public static void setImplementation(Implementation implementation) {
    impl = implementation;
  }

  private static Implementation getImplementation() throws IllegalStateException {
    if (impl == null) {
      throw new IllegalStateException("Implementation for IPCServiceContainer_statics is not set.");
    }
    return impl;
  }

  public static UsRemoteValue getInstance(UsRemoteValue __obj, UsRemoteValues args) throws IllegalStateException {
    return UsRemoteValue.createObjectValue(getImplementation().getInstance());
  }
}
