/*
 * Registers the agent, node load, listener and feature types into one table, in that order;
 * reflection failures propagate as the declared exceptions.
 */
package com.lorlevik.ac.ipc.aca;

import com.lorlevik.granitex.UsInterfaceRegistryTable;

public class acaRegistration {

	public static void registerAllInterfaces( UsInterfaceRegistryTable regTable )throws NoSuchMethodException, java.lang.SecurityException {
		IPCAnalysisCloudAgent.registerInterface( regTable );
		IPCNodeLoad.registerInterface( regTable );
		IPCAnalysisCloudAgentListener.registerInterface( regTable );
		IPCFeature.registerInterface( regTable );
	}
}
