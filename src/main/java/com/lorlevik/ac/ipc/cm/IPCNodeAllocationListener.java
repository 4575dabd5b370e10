package com.lorlevik.ac.ipc.cm;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.usxobject;

/**
 * Interface to be implemented by the requestor that have to be notified with the
 * result of a node allocation.
 */
@HtmlDocumented(modelInterfaceName = "NodeAllocationListener")
public interface IPCNodeAllocationListener extends usxobject {
    /**
     * Method called when the allocation has succeeded.
     * @param node Embedded node information
     * @throws CommunicationException Communication failure.
     */
    void nodeAllocationSucceeded(IPCNodeInfo node) throws CommunicationException;

    /**
     * Method called when the allocation has failed.
     * @param errorMessage Error message.
     * @throws CommunicationException Communication failure.
     */
    void nodeAllocationFailed(String errorMessage) throws CommunicationException;


    //default generated methods
    default String getCipTypeName () { return "IPCNodeAllocationListener"; }

    /**
     * Resolves through Registrator, which holds the id of the IPCNodeAllocationListener_rw remote
     * wrapper.
     */
    default int getClassId() { return getClassIndex(); }

    /**
     * Names the proxy class used for listeners on the other side; keep in step with
     * IPCNodeAllocationListener_rw.
     */
    static final ClassRegistrator Registrator =
        new ClassRegistrator("com.lorlevik.ac.ipc.cm.IPCNodeAllocationListener_rw");

    static int getClassIndex() { return Registrator.getClassIndex(); }

    static void setClassId(int clsId) { Registrator.setClassId(clsId); }

    default int getBinS11nTypeId() { return getClassId(); }

    /**
     * Must run before listeners cross the link, otherwise getClassId has no registered id to
     * return.
     */
    static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
        Registrator.registerInterface(regTable);
    }

}
