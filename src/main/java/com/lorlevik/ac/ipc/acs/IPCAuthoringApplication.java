/*
 * Declares the remote authoring-application contract: callers ask it for its info record, for the
 * service matching a software configuration, and for a named definition exported as a BLOB, and it
 * inherits the importer-process operations. Its class id comes from one shared Registrator, which
 * registerInterface fills from a registry table and getClassIndex then reads.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.ac.ipc.defs.IPCSoftwareConfigurationDefinition;
import com.lorlevik.ac.ipc.svc.IPCService;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName="AuthoringApplication")
public interface IPCAuthoringApplication
    extends IPCNDDefinitionImporterProcess
{
    public IPCAuthoringApplicationInfo getAuthoringApplicationInfo()
        throws CommunicationException;

    public IPCService getService(IPCSoftwareConfigurationDefinition softwareConfiguration)
        throws CommunicationException, IPCDevelopmentEnvironmentException;

    /**
     * The definition is picked only by its name string; development-environment failures surface
     * as IPCDevelopmentEnvironmentException and transport failures as CommunicationException.
     */
    public BLOB extractDefinitionAsNDBLOB(String definitionName)
        throws CommunicationException, IPCDevelopmentEnvironmentException;


    public default String getCipTypeName() { return "IPCAuthoringApplication"; }
    public default int getClassId() { return getClassIndex(); }

    static ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.acs.IPCAuthoringApplication_rw");

    public static int getClassIndex() {
      return Registrator.getClassIndex();
    }

    public static void setClassId(int clsId) {
      Registrator.setClassId(clsId);
    }
    /**
     * The serialization type id is simply the class id, so both always hold the same value.
     */
    public default int getBinS11nTypeId() { return this.getClassId(); }
    public static void registerInterface(com.lorlevik.granitex.UsInterfaceRegistryTable regTable)
        throws NoSuchMethodException, SecurityException {
        Registrator.registerInterface(regTable);
    }
}
