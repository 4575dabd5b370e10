package com.lorlevik.ac.ipc.swr;

import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;

/**
 * The static interface container generated implementation class for the definition static methods
 */
public abstract class IPCDefinitionRepository_statics
{
   /**
    * The static interface container generated implementation class for the definition static methods
    */
   public static interface Implementation
   {
      /**
       * This static mehtod returns the instance of the current IPCDefinitionRepository implementation.
       * @return the definition repository instance.
       */
      public IPCDefinitionRepository getInstance();


   }


   /**
    * Holds the registered implementation; stays null until setImplementation is called, and every
    * static call fails until then.
    */
   private static Implementation sImpl = null;

   public static void setImplementation(Implementation impl)
   {
      sImpl = impl;
   }

   /**
    * Fails fast with IllegalStateException instead of letting callers hit a null implementation.
    */
   private static Implementation getImplementation() throws java.lang.IllegalStateException
   {
      if (sImpl == null)
      {
         throw new java.lang.IllegalStateException("Implementation for IPCDefinitionRepository_statics is not set.");
      }
      return sImpl;
   }


   /**
    * Remote-call entry point: the target object and arguments are ignored, and the repository
    * instance is wrapped as a remote object value.
    */
   public static UsRemoteValue getInstance(UsRemoteValue _obj,
                                           UsRemoteValues _args)
                                    throws java.lang.IllegalStateException
   {
      return UsRemoteValue.createObjectValue(getImplementation().getInstance());
   }


}
