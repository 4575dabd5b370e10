/*
 * Declares a definition importer with three import calls, each taking a BLOB, two of them also
 * taking a default software configuration UUID, and any of them able to fail with
 * CommunicationException or IPCDevelopmentEnvironmentException. The interface's class id lives in
 * a static ClassRegistrator built with the wrapper class name. registerInterface hands a registry
 * table to that registrator, and getClassId and getBinS11nTypeId both read the index it holds.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.usxobject;

@HtmlDocumented(
        modelInterfaceName="NDDefinitionImporter")
public interface IPCNDDefinitionImporter extends usxobject
{
    public void importDefinitionFromNDBLOB(BLOB ndBlob) throws CommunicationException, IPCDevelopmentEnvironmentException;

    public void importDefinitionFromNDBLOB_Ex(BLOB ndBlob, String defaultSoftwareConfigurationUuid) throws CommunicationException, IPCDevelopmentEnvironmentException;

    public void importDefinitionFromBLOB(BLOB ndBlob, String defaultSoftwareConfigurationUuid) throws CommunicationException, IPCDevelopmentEnvironmentException;

    public default String getCipTypeName(){
        return "IPCNDDefinitionImporter";
    }

    /**
     * Reads the registrator's shared index, so every implementing object reports the same class
     * id.
     */
    @Override
    public default int getClassId(){
        return getClassIndex();
    }

    /**
     * There is one registrator for the whole interface, holding the fully qualified name of
     * IPCNDDefinitionImporter_rw.
     */
    public static ClassRegistrator Registrator =
            new ClassRegistrator("com.lorlevik.ac.ipc.acs.IPCNDDefinitionImporter_rw");

    public static int getClassIndex()
    {
        return Registrator.getClassIndex();
    }

    public static void setClassId(int clsId)
    {
        Registrator.setClassId(clsId);
    }

    /**
     * The binary serialization type id is the same number as the class id.
     */
    @Override
    public default int getBinS11nTypeId(){
        return getClassId();
    }

    public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
    {
        Registrator.registerInterface(regTable);
    }
}
