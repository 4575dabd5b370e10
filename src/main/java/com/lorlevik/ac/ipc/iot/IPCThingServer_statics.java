/*
 * Holds one IPCThingServer provider in static state and offers getInstance, which wraps that
 * provider's server as a remote object value; setImplementation must run first, or getInstance
 * throws IllegalStateException.
 */
package com.lorlevik.ac.ipc.iot;

import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;

public abstract class IPCThingServer_statics
{
  public interface Implementation
  {
    public IPCThingServer getInstance();
  }

  private static Implementation sImpl = null;
  public static void setImplementation(Implementation impl) 
  { 
    sImpl = impl; 
  }

  private static Implementation getImplementation() throws IllegalStateException
  {
    if (sImpl == null)
      throw new IllegalStateException("Implementation for IPCThingServer_statics is not set."); 
    return sImpl;
  }



  /**
   * Ignores _obj and _args; every call asks the current provider again rather than caching its
   * result.
   */
  public static UsRemoteValue getInstance( UsRemoteValue _obj, UsRemoteValues _args) throws IllegalStateException 
  { 
    return UsRemoteValue.createObjectValue(getImplementation().getInstance()); 
  }

};
