package com.lorlevik.ac.ipc.acs;

import com.lorlevik.granitex.UsInterfaceRegistryTable;

/**
 * The class acsRegistration is here to register all interfaces of the acs package
 */
public class acsRegistration {
    public acsRegistration() {
        }
    
    /**
     * Register all interfaces
     */
    public static void registerAllInterfaces(UsInterfaceRegistryTable regTable) 
                        throws NoSuchMethodException, SecurityException {
        // *** ATTENTION ***
        // the order is very important: base-class before derived!!   
        IPCNDDefinitionImporter.registerInterface(regTable);
        IPCNDDefinitionImporterProcess.registerInterface(regTable);   
        IPCAuthoringApplication.registerInterface(regTable);
        IPCDevelopmentStudio.registerInterface(regTable);
        IPCAuthoringApplicationInfo.registerInterface(regTable);
        IPCDevelopmentEnvironmentException.registerInterface(regTable);
        IPCAuthoringApplicationListener.registerInterface(regTable);
        IPCIoTDevelopmentStudio.registerInterface(regTable);
        // ServiceAuthoringApplication derives from AuthoringApplication, so it must come after
        // IPCAuthoringApplication.
        IPCServiceAuthoringApplication.registerInterface(regTable);
    }
}
