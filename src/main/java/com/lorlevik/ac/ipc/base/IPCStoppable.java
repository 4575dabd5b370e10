/*
 * Declares the Stoppable remote interface, whose single call stop takes an anydict, and ties every
 * implementation's class id to a shared ClassRegistrator created with the IPCStoppable_rw class
 * name.
 */
package com.lorlevik.ac.ipc.base;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

/**
 * Stoppable instances can be stopped.
 */
@HtmlDocumented(modelInterfaceName="Stoppable")
public interface IPCStoppable extends com.lorlevik.granitex.usxobject {

    /**
     * The stop data crosses to the remote side as one value; IPCStoppable_rw sends it with
     * createSimpleValue.
     */
    void stop(com.lorlevik.cipjava.anydict stopData) throws CommunicationException;

    public default String getCipTypeName() {
        return "IPCStoppable";
    }

    @Override
    public default int getClassId() {
        return getClassIndex();
    }

    /**
     * Implicitly public static final: one registrator for all implementations, naming the proxy
     * class by its fully qualified name.
     */
    public ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.base.IPCStoppable_rw");

    public static int getClassIndex(){
        return Registrator.getClassIndex();
    }

    public static void setClassId(int clsId){
        Registrator.setClassId(clsId);
    }

    @Override
    public default int getBinS11nTypeId() {
        return getClassId();
    }

    public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException{
        Registrator.registerInterface(regTable);
    }

}
