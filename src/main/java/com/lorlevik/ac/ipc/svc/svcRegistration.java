/*
 * Registers the remote interface descriptors of this package into one registry table, one call per
 * type, in a fixed order.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.granitex.UsInterfaceRegistryTable;

public class svcRegistration {
    public static void registerAllInterfaces(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
        // Each call may throw a reflection exception while it builds its descriptor, and a throw
        // ends the method, so the types listed after the failing one stay unregistered.
        com.lorlevik.ac.ipc.svc.IPCServiceContainer.registerInterface(regTable);
        com.lorlevik.ac.ipc.svc.IPCService.registerInterface(regTable);
        com.lorlevik.ac.ipc.svc.IPCServiceStateSnapshot.registerInterface(regTable);
        com.lorlevik.ac.ipc.svc.IPCServiceContainerListener.registerInterface(regTable);
        com.lorlevik.ac.ipc.svc.IPCServiceListener.registerInterface(regTable);
        com.lorlevik.ac.ipc.svc.IPCServiceProcessListener.registerInterface(regTable);
        com.lorlevik.ac.ipc.svc.IPCServiceProcess.registerInterface(regTable);
        com.lorlevik.ac.ipc.svc.IPCReplayService.registerInterface(regTable);
        com.lorlevik.ac.ipc.svc.IPCReplayServiceSnapshot.registerInterface(regTable);
        com.lorlevik.ac.ipc.svc.IPCReplayServiceProcess.registerInterface(regTable);
        com.lorlevik.ac.ipc.svc.IPCReplayResultServiceListener.registerInterface(regTable);
        com.lorlevik.ac.ipc.svc.IPCReplayServiceWithUploadResult.registerInterface(regTable);
        com.lorlevik.ac.ipc.svc.IPCReplayServiceProcessWithUploadResult.registerInterface(regTable);
        com.lorlevik.ac.ipc.svc.IPCRecord.registerInterface(regTable);
        com.lorlevik.ac.ipc.svc.IPCListOfRecord.registerInterface(regTable);
    }
}
