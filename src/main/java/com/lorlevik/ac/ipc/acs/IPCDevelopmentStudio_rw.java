/*
 * Binding for the DevelopmentStudio interface that turns each Java call into a method execution.
 * Each instance method looks up a method descriptor by a fixed index, packs its arguments into
 * UsRemoteValue objects, passes them to executeMethod and unwraps any object result. Descriptors
 * come from conversion tables built for each remote registry table and kept in a static list
 * shared by all instances. The lookup uses the object's registry table id, or the connector's
 * session id for the static getInstance. getClassInterface and registerInterface describe the
 * interface for registration, and the connect handler dispatches an incoming call to a local
 * implementation.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.ac.ipc.base.IPCProcessInfo;
import com.lorlevik.ac.ipc.base.IPCProcess_rw;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsGraniteMethod;
import com.lorlevik.granitex.UsInterfaceConversionTable;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException;
import com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException;
import com.lorlevik.granitex.usxobject_rw;

import java.util.ArrayList;

/**
 * The object's identity (registry table id, class id, object id) is held by the superclass and set
 * through the constructor.
 */
public class IPCDevelopmentStudio_rw extends com.lorlevik.granitex.usxobject_rw implements IPCDevelopmentStudio,
        IPCNDDefinitionImporterProcess {

    @Override
    public IPCProcessInfo getProcessInfo() throws CommunicationException {
        // The indices 0 to 5 used in this class follow the order of the addMethod calls in
        // getClassInterface. A null descriptor means the registry or conversion table is unknown,
        // and it is reported as a missing method.
        UsGraniteMethod method = findMethodByIndex(0);
        if (method == null) {
            throw UsMethodNotFoundException.createError("IPCDevelopmentStudio.getProcessInfo");
        }
        // A null argument list stands for a call with no parameters.
        ArrayList<UsRemoteValue> args = null;
        try {
            final UsRemoteValue result = this.executeMethod(this, method, args);
            // A result of another type fails here with a ClassCastException.
            return (IPCProcessInfo) result.getObjectValue();
        } finally {
        }
    }

    @Override
    public void importDefinitionFromNDBLOB(BLOB ndBlob) throws CommunicationException, IPCDevelopmentEnvironmentException {
        UsGraniteMethod method = findMethodByIndex(1);
        if (method == null) {
            throw UsMethodNotFoundException.createError("IPCDevelopmentStudio.importDefinitionFromNDBLOB");
        }
        ArrayList<UsRemoteValue> args = new ArrayList<>(1);
        // The blob goes in as a simple value, while strings use createStringValue.
        args.add(UsRemoteValue.createSimpleValue(ndBlob));
        try {
            this.executeMethod(this, method, args);
        } finally {
        }
    }

    @Override
    public void importDefinitionFromNDBLOB_Ex(BLOB ndBlob, String defaultSoftwareConfigurationUuid) throws CommunicationException, IPCDevelopmentEnvironmentException {
        UsGraniteMethod method = findMethodByIndex(2);
        if (method == null) {
            throw UsMethodNotFoundException.createError("IPCDevelopmentStudio.importDefinitionFromNDBLOB_Ex");
        }
        // Argument order must match the declared parameter order: blob first, then the UUID
        // string.
        ArrayList<UsRemoteValue> args = new ArrayList<>(2);
        args.add(UsRemoteValue.createSimpleValue(ndBlob));
        args.add(UsRemoteValue.createStringValue(defaultSoftwareConfigurationUuid));
        try {
            this.executeMethod(this, method, args);
        } finally {
        }
    }

    @Override
    public void importDefinitionFromBLOB(BLOB ndBlob, String defaultSoftwareConfigurationUuid) throws CommunicationException, IPCDevelopmentEnvironmentException {
        UsGraniteMethod method = findMethodByIndex(3);
        if (method == null) {
            throw UsMethodNotFoundException.createError("IPCDevelopmentStudio.importDefinitionFromBLOB");
        }
        ArrayList<UsRemoteValue> args = new ArrayList<>(2);
        args.add(UsRemoteValue.createSimpleValue(ndBlob));
        args.add(UsRemoteValue.createStringValue(defaultSoftwareConfigurationUuid));
        try {
            this.executeMethod(this, method, args);
        } finally {
        }
    }

    public static IPCDevelopmentStudio getInstance(GxRemoteConnector connector) throws CommunicationException {
        // With no object to ask, the connector's session id serves as the registry table id.
        UsGraniteMethod method = findStMethodByIndex(connector.getSessionId(), 4);
        if (method == null) {
            throw UsMethodNotFoundException.createError("IPCDevelopmentStudio.getInstance");
        }
        ArrayList<UsRemoteValue> args = null;
        try {
            // The target is null because this call is static.
            final UsRemoteValue result = usxobject_rw.executeMethod(connector, null, method, args);
            return (IPCDevelopmentStudio) result.getObjectValue();
        } finally {
        }
    }

    @Override
    public IPCAuthoringApplicationListener connect(IPCAuthoringApplication application) throws CommunicationException, IPCDevelopmentEnvironmentException {
        UsGraniteMethod method = findMethodByIndex(5);
        if (method == null) {
            throw UsMethodNotFoundException.createError("IPCDevelopmentStudio.connect");
        }
        ArrayList<UsRemoteValue> args = new ArrayList<>(1);
        // The application travels as an object value, so the other side can call it back through
        // its own binding.
        args.add(UsRemoteValue.createObjectValue(application));
        try {
            final UsRemoteValue result = this.executeMethod(this, method, args);
            return (IPCAuthoringApplicationListener) result.getObjectValue();
        } finally {
        }
    }

    @Override
    public String getCipTypeName() {
        // Uses IPCDevelopmentStudio's default explicitly rather than the one from the other
        // implemented interface.
        return IPCDevelopmentStudio.super.getCipTypeName();
    }

    /**
     * Stays at -1 until registerInterface stores the id returned by the registry table.
     */
    private static int ClassId = -1;

    public static int getClassIndex() {
        return ClassId;
    }

    public static void setClassId(int clsId) {
        ClassId = clsId;
    }

    public IPCDevelopmentStudio_rw(RegistryTableId regTableId, int classId, long objId) {
        super(regTableId, classId, objId);
    }

    /**
     * One list for all instances, filled lazily and indexed by registry table id.
     */
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

    /**
     * Synchronized so that building and reading the shared list happen under one lock; a null
     * table returns the list as it stands, which may still be null.
     */
    private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null) {
            return ConversionTables;
        }
        // The previous list is passed in and the returned list replaces the field.
        ConversionTables = com.lorlevik.granitex.usxobject.initConversionTable(ConversionTables, remRegTable, IPCDevelopmentStudio.getClassIndex(), "IPCDevelopmentStudio");
        return ConversionTables;
    }

    private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null) {
            return null;
        }
        ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
        // List.get throws IndexOutOfBoundsException if the table id lies beyond the list.
        return convTables.get(remRegTable.getTableId());
    }

    /**
     * Returns null when either the registry table or its conversion table cannot be found; callers
     * turn that into UsMethodNotFoundException.
     */
    private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
        UsInterfaceRegistryTable remTable = com.lorlevik.granitex.usxobject.getRemoteRegTableById(remRegTableId);
        if (remTable == null) {
            return null;
        }
        UsInterfaceConversionTable convTable = getConversionTable(remTable);
        if (convTable == null) {
            return null;
        }
        return convTable.getConvertedMethod(methodInd);
    }

    private UsGraniteMethod findMethodByIndex(int methodInd) {
        return IPCDevelopmentStudio_rw.findStMethodByIndex(this.getRegTableId(), methodInd);
    }

    /**
     * Referenced by name through reflection in getClassInterface as the factory for new bindings.
     */
    public static IPCDevelopmentStudio wrap(RegistryTableId tableId, int classId, long objId) {
        return new IPCDevelopmentStudio_rw(tableId, classId, objId);
    }

    private static UsGraniteInterface IPCDevelopmentStudio_Interface = null;

    /**
     * Built on the first call and cached in a static field. getMethod throws NoSuchMethodException
     * if a named handler does not exist.
     */
    public static UsGraniteInterface getClassInterface() throws java.lang.NoSuchMethodException, java.lang.SecurityException {
        if (IPCDevelopmentStudio_Interface == null) {
            IPCDevelopmentStudio_Interface = new UsGraniteInterface("IPCDevelopmentStudio", "acs::DevelopmentStudio", IPCDevelopmentStudio_rw.class.getMethod("wrap", new Class<?>[]{ RegistryTableId.class, int.class, long.class }));
            // Inherits the importer interface's description as parent.
            IPCDevelopmentStudio_Interface.addParent(IPCNDDefinitionImporterProcess_rw.getClassInterface());
            IPCDevelopmentStudio_Interface.addMethod("getProcessInfo", "Process__getProcessInfo", IPCProcess_rw.class.getMethod("Process__getProcessInfo", new Class<?>[]{ UsRemoteValue.class, UsRemoteValues.class }));
            IPCDevelopmentStudio_Interface.addMethod("importDefinitionFromNDBLOB", "NDDefinitionImporter__importDefinitionFromNDBLOB_PO_1Pblob_PC", IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromNDBLOB_PO_1Pblob_PC", new Class<?>[]{ UsRemoteValue.class, UsRemoteValues.class }));
            IPCDevelopmentStudio_Interface.addMethod("importDefinitionFromNDBLOB_Ex", "NDDefinitionImporter__importDefinitionFromNDBLOB_Ex_PO_1Pblob_2PS_PC", IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromNDBLOB_Ex_PO_1Pblob_2PS_PC", new Class<?>[]{ UsRemoteValue.class, UsRemoteValues.class }));
            IPCDevelopmentStudio_Interface.addMethod("importDefinitionFromBLOB", "NDDefinitionImporter__importDefinitionFromBLOB_PO_1Pblob_2PS_PC", IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromBLOB_PO_1Pblob_2PS_PC", new Class<?>[]{ UsRemoteValue.class, UsRemoteValues.class }));
            // getInstance has no target object, so its handler lives in
            // IPCDevelopmentStudio_statics.
            IPCDevelopmentStudio_Interface.addMethod("getInstance", "DevelopmentStudio__getInstance", IPCDevelopmentStudio_statics.class.getMethod("getInstance", new Class<?>[]{ UsRemoteValue.class, UsRemoteValues.class }));
            IPCDevelopmentStudio_Interface.addMethod("connect", "DevelopmentStudio__connect_PO_1RAuthoringApplication_PC", IPCDevelopmentStudio_rw.class.getMethod("DevelopmentStudio__connect_PO_1RAuthoringApplication_PC", new Class<?>[]{ UsRemoteValue.class, UsRemoteValues.class }));
        }
        return IPCDevelopmentStudio_Interface;
    }

    public static void registerInterface(UsInterfaceRegistryTable regTable) throws java.lang.NoSuchMethodException, java.lang.SecurityException {
        UsGraniteInterface iface = getClassInterface();
        // The id from addInterface becomes this class's ClassId, which getClassIndex then returns.
        int id = regTable.addInterface(iface);
        IPCDevelopmentStudio_rw.setClassId(id);
    }

    /**
     * Handler for an incoming connect call: it checks the target, unwraps the argument, calls the
     * local object and wraps the listener it returns.
     */
    public static UsRemoteValue DevelopmentStudio__connect_PO_1RAuthoringApplication_PC(UsRemoteValue remoteValue, UsRemoteValues args) throws CommunicationException, IPCDevelopmentEnvironmentException {
        Object obj = remoteValue.getObjectValue();
        if (!(obj instanceof IPCDevelopmentStudio)) {
            throw UsInvalidObjectTypeException.createError("IPCDevelopmentStudio_rw.DevelopmentStudio__connect_PO_1RAuthoringApplication_PC");
        }
        // Reads the first argument; a value of another type fails with a ClassCastException.
        IPCAuthoringApplication param_application = (IPCAuthoringApplication)args.get(0).getObjectValue();
        IPCAuthoringApplicationListener result = ((IPCDevelopmentStudio)obj).connect(param_application);
        return UsRemoteValue.createObjectValue(result);
    }

}
