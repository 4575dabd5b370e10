/*
 * Routes a remote static getInstance call to a pluggable Implementation, which must be installed
 * with setImplementation before any call. The agent it returns is wrapped with
 * UsRemoteValue.createObjectValue, and the _obj and _args parameters are ignored.
 */
package com.lorlevik.ac.ipc.aca;

import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;

public abstract class IPCAnalysisCloudAgent_statics {
	private static Implementation sImpl = null;


	public interface Implementation {
		IPCAnalysisCloudAgent getInstance ();

	} // END interface Implementation

	public static void setImplementation( Implementation impl ) {
		sImpl = impl;
	}

	/**
	 * Throws IllegalStateException while no implementation has been set.
	 */
	private static Implementation getImplementation() throws IllegalStateException {
		if( sImpl == null ) {
			throw new IllegalStateException( "Implementation for IPCAnalysisCloudAgent_statics is not set." );
		} // END if()

		return( sImpl );
	}


	public static UsRemoteValue getInstance( UsRemoteValue _obj,  UsRemoteValues _args) throws IllegalStateException {
		
		return ( UsRemoteValue.createObjectValue( getImplementation().getInstance( ))); 
	} 

} // END class IPCAnalysisCloudAgent_statics
