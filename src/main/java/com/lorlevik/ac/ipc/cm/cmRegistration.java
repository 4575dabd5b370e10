/*
 * Registers every interface of the cluster-manager package, one after another, in a single
 * registry table.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.granitex.UsInterfaceRegistryTable;

public class cmRegistration {

	public static void registerAllInterfaces(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {

		// Each call stores the class id returned by the table. A reflection exception from any
		// call stops the calls that follow it.
		IPCClusterManager.registerInterface(regTable);
		IPCResourceCache.registerInterface(regTable);
		IPCNodeAllocationListener.registerInterface(regTable);
		IPCClusterManagerListener.registerInterface(regTable);
		IPCNode.registerInterface(regTable);
		IPCNodeListener.registerInterface(regTable);
		IPCNodeInfo.registerInterface(regTable);
		IPCNodeSearchListener.registerInterface(regTable);
		IPCNodeAllocationCriteria.registerInterface(regTable);
		IPCListOfFeatureSet.registerInterface(regTable);
		IPCNodeTypeInfo.registerInterface(regTable);
		IPCListOfNodeTypeInfo.registerInterface(regTable);

	}
}
