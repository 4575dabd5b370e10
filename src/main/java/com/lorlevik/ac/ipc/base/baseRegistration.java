/*
 * Registers the ten base-package IPC interfaces into one registry table, each through its own
 * static registerInterface, in the order listed. An exception from any call stops the sequence, so
 * the earlier interfaces stay registered and the later ones are not registered.
 */
package com.lorlevik.ac.ipc.base;

import com.lorlevik.granitex.UsInterfaceRegistryTable;

public class baseRegistration {

	public static void registerAllInterfaces(UsInterfaceRegistryTable regTable) 
			throws NoSuchMethodException, SecurityException {
		IPCUniversallyUniquellyIdentifieable.registerInterface(regTable);
		IPCRegisterable.registerInterface(regTable);
		IPCRegisterableListener.registerInterface(regTable);
		IPCStateListener.registerInterface(regTable);
		IPCStoppable.registerInterface(regTable);
		IPCHostInfo.registerInterface(regTable);
		IPCProcessInfo.registerInterface(regTable);
		IPCProcess.registerInterface(regTable);
		IPCListOf.registerInterface(regTable);
		IPCException.registerInterface(regTable);
	}

}
