/*
 * Joins the process interface with the definition importer interface under its own type name and
 * its own ClassRegistrator, so objects of this combined type register and report a separate class
 * id.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.ac.ipc.base.IPCProcess;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;

@HtmlDocumented(
        modelInterfaceName="NDDefinitionImporterProcess")
public interface IPCNDDefinitionImporterProcess extends IPCProcess, IPCNDDefinitionImporter
{
    @Override
    public default String getCipTypeName(){
        return "IPCNDDefinitionImporterProcess";
    }

    /**
     * Because static interface methods are not inherited, this getClassIndex refers to this
     * interface's own registrator and not the importer's.
     */
    @Override
    public default int getClassId(){
        return getClassIndex();
    }

    public static ClassRegistrator Registrator =
            new ClassRegistrator("com.lorlevik.ac.ipc.acs.IPCNDDefinitionImporterProcess_rw");

    public static int getClassIndex()
    {
        return Registrator.getClassIndex();
    }

    public static void setClassId(int clsId)
    {
        Registrator.setClassId(clsId);
    }

    /**
     * Also returns this interface's own class id, in place of the one the importer default would
     * give.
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
