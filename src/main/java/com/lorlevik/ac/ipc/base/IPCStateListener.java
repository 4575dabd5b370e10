/*
 * Declares the StateListener remote interface with one call, reportStateChange, and ties every
 * implementation's class id to a shared ClassRegistrator created with the IPCStateListener_rw
 * class name.
 */
package com.lorlevik.ac.ipc.base;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

/**
 * Listener notified about instance state changes.
 */
@HtmlDocumented(modelInterfaceName="StateListener")
public interface IPCStateListener extends com.lorlevik.granitex.usxobject {

    void reportStateChange(IPCInstanceState newState, String reason) throws CommunicationException;

    public default String getCipTypeName() {
        return "IPCStateListener";
    }

    @Override
    public default int getClassId() {
        return getClassIndex();
    }

    /**
     * Implicitly public static final, so one registrator holds the class index for all
     * implementations; the proxy class is given by its fully qualified name as a string.
     */
    public ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.base.IPCStateListener_rw");

    public static int getClassIndex(){
        return Registrator.getClassIndex();
    }

    public static void setClassId(int clsId){
        Registrator.setClassId(clsId);
    }

    /**
     * Uses the same number as getClassId, so the registered class index also serves as the binary
     * serialization type id.
     */
    @Override
    public default int getBinS11nTypeId() {
        return getClassId();
    }

    public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException{
        Registrator.registerInterface(regTable);
    }

}
