/*
 * Registers every interface of this package, here only IPCAnalysisCloudManager, into the given
 * registry table.
 */
package com.lorlevik.ac.ipc.acm;

import com.lorlevik.granitex.UsInterfaceRegistryTable;

public class acmRegistration {
	static public void registerAllInterfaces(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
		IPCAnalysisCloudManager.registerInterface(regTable);
	}
}
