/*
 * Unpacks a remote static connect call and hands it to the Implementation registered through
 * setImplementation, which must be set before any call arrives or an IllegalStateException is
 * thrown.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;

public abstract class IPCServiceProcessListener_statics{
   private static Implementation sImpl = null;
   
   public interface Implementation {
      void connect(String serviceId, IPCServiceProcess executor);
   }
   
   public static void setImplementation(Implementation impl){
      sImpl = impl;
   }
   
   private static Implementation getImplementation() throws IllegalStateException{
      if (sImpl == null){
         throw new IllegalStateException("Implementation for IPCServiceProcessListener_statics is not set." );
      }
      return sImpl;
   }	

	public static UsRemoteValue connect(UsRemoteValue _obj, UsRemoteValues _args) throws IllegalStateException{

		//parameters casting 
		String serviceId = _args.get(0).getStringValue();
		// Arguments are read by position: index 0 is the service id string, index 1 the executor
		// object.
		IPCServiceProcess executor = (IPCServiceProcess)_args.get(1).getObjectValue();

		getImplementation().connect(serviceId, executor);
		// The call has no result, so the null remote value is sent back.
		return UsRemoteValue.NullRemoteValue;
	}
}
