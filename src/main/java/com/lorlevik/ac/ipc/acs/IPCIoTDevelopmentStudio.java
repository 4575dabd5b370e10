/*
 * Declares an extension of the development studio with three IoT operations. Defaults supply the
 * type name, class id and binary serialization id. The class id comes from a ClassRegistrator tied
 * to the IPCIoTDevelopmentStudio_rw class name, and registerInterface and setClassId pass through
 * to it.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.stringdict;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName = "IoTDevelopmentStudio")
public interface IPCIoTDevelopmentStudio extends IPCDevelopmentStudio {

    anydict getIoTResourceDetails(stringdict criteria, anydict options) throws CommunicationException;

    stringdict startIoTOperation(String operationName, anydict operationOptions) throws CommunicationException;

    /**
     * The feature is given as an IPCIoTServerFeature value.
     */
    boolean isSupported(IPCIoTServerFeature featureName) throws CommunicationException;

    @Override
    default String getCipTypeName() {
        return "IPCIoTDevelopmentStudio";
    }

    @Override
    default int getClassId() {
        return getClassIndex();
    }

    /**
     * An interface field, so it is implicitly static and final and shared by every implementation.
     */
    ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.acs.IPCIoTDevelopmentStudio_rw");

    static int getClassIndex() {
        return Registrator.getClassIndex();
    }

    static void setClassId(int clsId) {
        Registrator.setClassId(clsId);
    }

    @Override
    default int getBinS11nTypeId() {
        // The serialization type id is the same number as the class id.
        return getClassId();
    }

    public static void registerInterface(UsInterfaceRegistryTable regTable) throws java.lang.NoSuchMethodException, java.lang.SecurityException {
        // Registration goes through the registrator, which records the class id that getClassIndex
        // later returns.
        Registrator.registerInterface(regTable);
    }
}
