/*
 * Registers the package's IPC interfaces in one registry table by calling each type's
 * registerInterface in a fixed sequence. A NoSuchMethodException or SecurityException from any
 * call stops the sequence, so the interfaces listed after it are not registered.
 */
package com.lorlevik.ac.ipc.iot;

import com.lorlevik.granitex.UsInterfaceRegistryTable;

public class iotRegistration {
	
	public static void registerAllInterfaces(UsInterfaceRegistryTable regTable)
		throws NoSuchMethodException, SecurityException
	{
		IPCThingConnector.registerInterface(regTable);
		IPCThingServer.registerInterface(regTable);
		IPCThingListener.registerInterface(regTable);
		IPCThingIds.registerInterface(regTable);
		IPCListOfThing.registerInterface(regTable);
		IPCIotException.registerInterface(regTable);
		IPCThingTelemetryInfo.registerInterface(regTable);
		IPCListOfThingTelemetryInfo.registerInterface(regTable);
		IPCThingTelemetryStream.registerInterface(regTable);
		IPCThingTelemetryRecord.registerInterface(regTable);
		IPCListOfThingTelemetryRecord.registerInterface(regTable);
	}
	
}
