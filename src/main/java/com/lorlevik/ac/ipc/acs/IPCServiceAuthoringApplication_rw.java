/*
 * Client-side proxy for a remote service authoring application, plus the server-side handlers that
 * let a local implementation answer the same calls. Each public interface method looks up a remote
 * method descriptor by a fixed index through a per-class conversion table. It then packs its
 * arguments as UsRemoteValue entries, runs executeMethod and unpacks the result into the declared
 * Java type. getClassInterface builds the method list, parent and wrap factory that the registry
 * uses, and registerInterface stores the class id the registry assigns. The static handlers at the
 * end take a target object and argument list, check the type, call the local method and box the
 * result.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.ac.ipc.base.IPCProcessInfo;
import com.lorlevik.ac.ipc.base.IPCProcess_rw;
import com.lorlevik.ac.ipc.defs.IPCSoftwareConfigurationDefinition;
import com.lorlevik.ac.ipc.svc.IPCService;
import com.lorlevik.cipjava.anydict;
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
import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.usxobject_rw;

import java.util.ArrayList;

/**
 * Each instance stands for one remote object, identified by the registry table id, class id and
 * object id handed to the constructor; calls run through the inherited executeMethod.
 */
public class IPCServiceAuthoringApplication_rw extends usxobject_rw implements IPCServiceAuthoringApplication,IPCAuthoringApplication {

    /** Get Process-Info */
    public IPCProcessInfo getProcessInfo() throws CommunicationException {
        // Index 0 matches the first addMethod entry in getClassInterface; each proxy method uses
        // the position of its own entry, indices 0 to 11 in the same order as those entries, so
        // the two lists must stay aligned.
        UsGraniteMethod mth = findMethodByIndex(0);
        // A null descriptor comes from findStMethodByIndex when the remote registry table or this
        // class's conversion table for it is missing, or from getConvertedMethod itself; the call
        // then fails before anything is sent.
        if (mth == null) {
            throw UsMethodNotFoundException.createError("IPCServiceAuthoringApplication.getProcessInfo");
        }
        // The method takes no parameters, so a null argument list is passed rather than an empty
        // one.
        ArrayList<UsRemoteValue> _args = null;
        try {
            UsRemoteValue _res = executeMethod(this,mth, _args);
            // The returned object value is cast straight to IPCProcessInfo; a value of another
            // type from the peer surfaces as a ClassCastException.
            return (IPCProcessInfo)_res.getObjectValue();
        } catch (Throwable ex) {
            // Rethrows whatever executeMethod raised unchanged, so callers see the original
            // exception type.
            throw ex;
        }
    }
    /** Get Authoring-Application-Info */
    public IPCAuthoringApplicationInfo getAuthoringApplicationInfo() throws CommunicationException {
        UsGraniteMethod mth = findMethodByIndex(1);
        if (mth == null) {
            throw UsMethodNotFoundException.createError("IPCServiceAuthoringApplication.getAuthoringApplicationInfo");
        }
        ArrayList<UsRemoteValue> _args = null;
        try {
            UsRemoteValue _res = executeMethod(this,mth, _args);
            return (IPCAuthoringApplicationInfo)_res.getObjectValue();
        } catch (Throwable ex) {
            throw ex;
        }
    }
    /** Import a Definition from an ND-Blob */
    public void importDefinitionFromNDBLOB(BLOB ndBlob) throws CommunicationException, IPCDevelopmentEnvironmentException {
        UsGraniteMethod mth = findMethodByIndex(2);
        if (mth == null) {
            throw UsMethodNotFoundException.createError("IPCServiceAuthoringApplication.importDefinitionFromNDBLOB");
        }
        // Capacity matches the single argument; argument order must equal the order in which the
        // peer's handler reads them.
        ArrayList<UsRemoteValue> _args = new ArrayList<>(1);
        // The blob travels as a simple value, while object references such as listener or
        // softwareConfiguration are packed with createObjectValue.
        _args.add(UsRemoteValue.createSimpleValue(ndBlob));
        try {
            executeMethod(this,mth, _args);
            return;
        } catch (Throwable ex) {
            throw ex;
        }
    }
    /** Import a Definition from an ND-Blob */
    public void importDefinitionFromNDBLOB_Ex(BLOB ndBlob, 
            String defaultSoftwareConfigurationUuid) throws CommunicationException, IPCDevelopmentEnvironmentException {
        UsGraniteMethod mth = findMethodByIndex(3);
        if (mth == null) {
            throw UsMethodNotFoundException.createError("IPCServiceAuthoringApplication.importDefinitionFromNDBLOB_Ex");
        }
        ArrayList<UsRemoteValue> _args = new ArrayList<>(2);
        _args.add(UsRemoteValue.createSimpleValue(ndBlob));
        _args.add(UsRemoteValue.createStringValue(defaultSoftwareConfigurationUuid));
        try {
            executeMethod(this,mth, _args);
            return;
        } catch (Throwable ex) {
            throw ex;
        }
    }
    /** Import a Definition from a Blob */
    public void importDefinitionFromBLOB(BLOB ndBlob, 
            String defaultSoftwareConfigurationUuid) throws CommunicationException, IPCDevelopmentEnvironmentException {
        UsGraniteMethod mth = findMethodByIndex(4);
        if (mth == null) {
            throw UsMethodNotFoundException.createError("IPCServiceAuthoringApplication.importDefinitionFromBLOB");
        }
        ArrayList<UsRemoteValue> _args = new ArrayList<>(2);
        _args.add(UsRemoteValue.createSimpleValue(ndBlob));
        _args.add(UsRemoteValue.createStringValue(defaultSoftwareConfigurationUuid));
        try {
            executeMethod(this,mth, _args);
            return;
        } catch (Throwable ex) {
            throw ex;
        }
    }
    /** get Instance */
    public static IPCAuthoringApplication getInstance(GxRemoteConnector connector, IPCAuthoringApplicationListener listener) throws CommunicationException {
        // This method is static, so there is no instance table id; the connector's session id
        // serves as the registry table id for finding the conversion table.
        UsGraniteMethod mth = findStMethodByIndex(connector.getSessionId(), 5);
        if (mth == null) {
            throw UsMethodNotFoundException.createError("IPCServiceAuthoringApplication.getInstance");
        }
        ArrayList<UsRemoteValue> _args = new ArrayList<>(1);
        _args.add(UsRemoteValue.createObjectValue(listener));
        try {
            // Passing null as the target object makes this a static call executed through the
            // given connector instead of through an instance.
            UsRemoteValue _res = usxobject_rw.executeMethod(connector, null, mth, _args);
            return (IPCAuthoringApplication)_res.getObjectValue();
        } catch (Throwable ex) {
            throw ex;
        }
    }
    
    /** get Service */
    public IPCService getService(IPCSoftwareConfigurationDefinition softwareConfiguration) throws CommunicationException, IPCDevelopmentEnvironmentException {
        UsGraniteMethod mth = findMethodByIndex(6);
        if (mth == null) {
            throw UsMethodNotFoundException.createError("IPCServiceAuthoringApplication.getService");
        }
        ArrayList<UsRemoteValue> _args = new ArrayList<>(1);
        _args.add(UsRemoteValue.createObjectValue(softwareConfiguration));
        try {
            UsRemoteValue _res = executeMethod(this,mth, _args);
            return (IPCService)_res.getObjectValue();
        } catch (Throwable ex) {
            throw ex;
        }
    }
    /** extract a Definition as ND-Blob */
    public BLOB extractDefinitionAsNDBLOB(String filename) throws CommunicationException, IPCDevelopmentEnvironmentException {
        UsGraniteMethod mth = findMethodByIndex(7);
        if (mth == null) {
            throw UsMethodNotFoundException.createError("IPCServiceAuthoringApplication.extractDefinitionAsNDBLOB");
        }
        ArrayList<UsRemoteValue> _args = new ArrayList<>(1);
        _args.add(UsRemoteValue.createStringValue(filename));
        try {
            UsRemoteValue _res = executeMethod(this,mth, _args);
            return _res.getBlobValue();
        } catch (Throwable ex) {
            throw ex;
        }
    }
    /** prepare for the Service */
    public boolean prepareForService() throws CommunicationException {
        UsGraniteMethod mth = findMethodByIndex(8);
        if (mth == null) {
            throw UsMethodNotFoundException.createError("IPCServiceAuthoringApplication.prepareForService");
        }
        ArrayList<UsRemoteValue> _args = null;
        try {
            UsRemoteValue _res = executeMethod(this,mth, _args);
            return _res.getBoolValue();
        } catch (Throwable ex) {
            throw ex;
        }
    }
    /** loads a model to the service */
    public IPCLoadStatus loadModel(String url, anydict args) throws CommunicationException {
        UsGraniteMethod mth = findMethodByIndex(9);
        if (mth == null) {
            throw UsMethodNotFoundException.createError("IPCServiceAuthoringApplication.loadModel");
        }
        ArrayList<UsRemoteValue> _args = new ArrayList<>(2);
        _args.add(UsRemoteValue.createStringValue(url));
        _args.add(UsRemoteValue.createSimpleValue(args));
        try {
            UsRemoteValue _res = executeMethod(this,mth, _args);
            // The peer sends the status as an int; getByValue maps it back to the enum, mirroring
            // getValue in the loadModel handler below.
            return IPCLoadStatus.getByValue(_res.getIntValue());
        } catch (Throwable ex) {
            throw ex;
        }
    }
    /** get the Definition of the active model as Blob */
    public BLOB getDefinitionOfActiveModel() throws CommunicationException {
        UsGraniteMethod mth = findMethodByIndex(10);
        if (mth == null) {
            throw UsMethodNotFoundException.createError("IPCServiceAuthoringApplication.getDefinitionOfActiveModel");
        }
        ArrayList<UsRemoteValue> _args = null;
        try {
            UsRemoteValue _res = executeMethod(this,mth, _args);
            return _res.getBlobValue();
        } catch (Throwable ex) {
            throw ex;
        }
    }
    /** clear the service resources */
    public boolean clearServiceResources() throws CommunicationException {
        UsGraniteMethod mth = findMethodByIndex(11);
        if (mth == null) {
            throw UsMethodNotFoundException.createError("IPCServiceAuthoringApplication.clearServiceResources");
        }
        ArrayList<UsRemoteValue> _args = null;
        try {
            UsRemoteValue _res = executeMethod(this,mth, _args);
            return _res.getBoolValue();
        } catch (Throwable ex) {
            throw ex;
        }
    }
    @Override
    public String getCipTypeName() {
        // Names IPCServiceAuthoringApplication explicitly so its default getCipTypeName is chosen
        // over any same-named default inherited through IPCAuthoringApplication.
        return IPCServiceAuthoringApplication.super.getCipTypeName();
    }

    /**
     * Holds -1 until registerInterface stores the id returned by the registry table.
     */
    private static int ClassId = -1;
    public static int getClassIndex() { return ClassId; }
    public static void setClassId(int clsId) { ClassId = clsId; }
    
    public IPCServiceAuthoringApplication_rw(RegistryTableId regTableId, int classId, long objId) {
        super(regTableId, classId, objId);
    }

    /**
     * Shared by all instances and indexed by remote registry table id; it is filled lazily under
     * the class lock in getConversionTables.
     */
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
    
    /**
     * Synchronized so that concurrent first calls do not rebuild or replace the list at the same
     * time; a null table returns the list as it stands, which may still be null.
     */
    private synchronized static ArrayList<UsInterfaceConversionTable> 
                getConversionTables(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null) {
            return ConversionTables;
        }
        // initConversionTable receives the current list and its result replaces it, so entries can
        // be added as new remote tables appear; it is given the class index and the same interface
        // name used in getClassInterface.
        ConversionTables = usxobject.initConversionTable(ConversionTables,remRegTable,
                IPCServiceAuthoringApplication.getClassIndex(), "IPCServiceAuthoringApplication");
        return ConversionTables;
    }

    private static UsInterfaceConversionTable getConversionTable(
                                                UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null) {
            return null;
        }
        ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
        // Looks up by the table's own id, so each remote registry table gets its own mapping of
        // method indices.
        return convTables.get(remRegTable.getTableId());
    }
    
    /**
     * Resolves a method index in three steps: remote table by id, this class's conversion table
     * for it, then the converted method; a miss at either of the first two returns null, which
     * callers turn into UsMethodNotFoundException.
     */
    private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
        UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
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
        // Instance lookups use the table id this proxy was created with.
        return findStMethodByIndex(getRegTableId(), methodInd);
    }
    /** 
     * Wraps a remote IPCServiceAuthoringApplication into an rw-object
     */ 
    public static IPCServiceAuthoringApplication wrap(RegistryTableId tableId, int classId, long objId) {
        // Reached by reflection from getClassInterface, so its name and its (RegistryTableId, int,
        // long) parameter list must stay as they are or getMethod throws NoSuchMethodException.
        return new IPCServiceAuthoringApplication_rw(tableId, classId, objId);
    }
    
    private static UsGraniteInterface IPCServiceAuthoringApplication_Interface = null;
    
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
        // Built on the first call and cached in the static field; later calls return the same
        // descriptor.
        if (IPCServiceAuthoringApplication_Interface == null) {
            IPCServiceAuthoringApplication_Interface = 
                new UsGraniteInterface("IPCServiceAuthoringApplication",
                                       "acs::ServiceAuthoringApplication",
                                     IPCServiceAuthoringApplication_rw.class.getMethod("wrap", 
                                       RegistryTableId.class, int.class, long.class));
            // Adds the IPCAuthoringApplication descriptor as parent, so building this descriptor
            // also builds that one.
            IPCServiceAuthoringApplication_Interface.addParent(IPCAuthoringApplication_rw.getClassInterface());
            // Each entry pairs the Java method name with a remote method name and the static
            // handler that serves it; inherited methods point at handlers in the classes that
            // declare them.
            IPCServiceAuthoringApplication_Interface.addMethod("getProcessInfo", 
                "Process__getProcessInfo",
                IPCProcess_rw.class.getMethod("Process__getProcessInfo", 
                UsRemoteValue.class,UsRemoteValues.class));
            IPCServiceAuthoringApplication_Interface.addMethod("getAuthoringApplicationInfo", 
                "AuthoringApplication__getAuthoringApplicationInfo",
                IPCAuthoringApplication_rw.class.getMethod("AuthoringApplication__getAuthoringApplicationInfo", 
                UsRemoteValue.class,UsRemoteValues.class));
            IPCServiceAuthoringApplication_Interface.addMethod("importDefinitionFromNDBLOB", 
                "NDDefinitionImporter__importDefinitionFromNDBLOB_PO_1Pblob_PC",
                IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromNDBLOB_PO_1Pblob_PC", 
                UsRemoteValue.class,UsRemoteValues.class));
            IPCServiceAuthoringApplication_Interface.addMethod("importDefinitionFromNDBLOB_Ex", 
                "NDDefinitionImporter__importDefinitionFromNDBLOB_Ex_PO_1Pblob_2PS_PC",
                IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromNDBLOB_Ex_PO_1Pblob_2PS_PC", 
                UsRemoteValue.class,UsRemoteValues.class));
            IPCServiceAuthoringApplication_Interface.addMethod("importDefinitionFromBLOB", 
                "NDDefinitionImporter__importDefinitionFromBLOB_PO_1Pblob_2PS_PC",
                IPCNDDefinitionImporter_rw.class.getMethod("NDDefinitionImporter__importDefinitionFromBLOB_PO_1Pblob_2PS_PC", 
                UsRemoteValue.class,UsRemoteValues.class));
            // getInstance is served by IPCAuthoringApplication_statics rather than an _rw class,
            // matching its static call with no target object.
            IPCServiceAuthoringApplication_Interface.addMethod("getInstance", 
                "AuthoringApplication__getInstance_PO_1RAuthoringApplicationListener_PC",
                IPCAuthoringApplication_statics.class.getMethod("getInstance", 
                UsRemoteValue.class,UsRemoteValues.class));
            IPCServiceAuthoringApplication_Interface.addMethod("getService", 
                "AuthoringApplication__getService_PO_1RSoftwareConfigurationDefinition_PC",
                IPCAuthoringApplication_rw.class.getMethod("AuthoringApplication__getService_PO_1RSoftwareConfigurationDefinition_PC", 
                UsRemoteValue.class,UsRemoteValues.class));
            IPCServiceAuthoringApplication_Interface.addMethod("extractDefinitionAsNDBLOB", 
                "AuthoringApplication__extractDefinitionAsNDBLOB_PO_1PS_PC",
                IPCAuthoringApplication_rw.class.getMethod("AuthoringApplication__extractDefinitionAsNDBLOB_PO_1PS_PC", 
                UsRemoteValue.class,UsRemoteValues.class));
            // Only these last four entries use handlers defined in this class.
            IPCServiceAuthoringApplication_Interface.addMethod("prepareForService", 
                "ServiceAuthoringApplication__prepareForService",
                IPCServiceAuthoringApplication_rw.class.getMethod("ServiceAuthoringApplication__prepareForService", 
                UsRemoteValue.class,UsRemoteValues.class));
            IPCServiceAuthoringApplication_Interface.addMethod("loadModel", 
                "ServiceAuthoringApplication__loadModel_PO_1PS_2PAD_PC",
                IPCServiceAuthoringApplication_rw.class.getMethod("ServiceAuthoringApplication__loadModel_PO_1PS_2PAD_PC", 
                UsRemoteValue.class,UsRemoteValues.class));
            IPCServiceAuthoringApplication_Interface.addMethod("getDefinitionOfActiveModel", 
                "ServiceAuthoringApplication__getDefinitionOfActiveModel",
                IPCServiceAuthoringApplication_rw.class.getMethod("ServiceAuthoringApplication__getDefinitionOfActiveModel", 
                UsRemoteValue.class,UsRemoteValues.class));
            IPCServiceAuthoringApplication_Interface.addMethod("clearServiceResources", 
                "ServiceAuthoringApplication__clearServiceResources",
                IPCServiceAuthoringApplication_rw.class.getMethod("ServiceAuthoringApplication__clearServiceResources", 
                UsRemoteValue.class,UsRemoteValues.class));
        }
        return IPCServiceAuthoringApplication_Interface;
    }
    
    /**
     * Builds the descriptor before adding it, so a failed reflection lookup throws before
     * addInterface is reached; until the returned id is stored, getClassIndex returns -1.
     */
    public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
        UsGraniteInterface iface = IPCServiceAuthoringApplication_rw.getClassInterface();
        int id = regTable.addInterface(iface);
        IPCServiceAuthoringApplication_rw.setClassId(id);
    }
    
    public static UsRemoteValue ServiceAuthoringApplication__prepareForService(
            UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
        // _obj carries the local target the peer addressed; _args is not read because the method
        // has no parameters.
        Object obj = _obj.getObjectValue();
        // Rejects calls addressed to an object that does not implement this interface before
        // anything is invoked.
        if (!(obj instanceof IPCServiceAuthoringApplication)) {
            throw UsInvalidObjectTypeException.createError("IPCServiceAuthoringApplication_rw.ServiceAuthoringApplication__prepareForService");
        }
        boolean _res = ((IPCServiceAuthoringApplication)obj).prepareForService();
        // The boolean is boxed as a simple value, which the client side reads back with
        // getBoolValue.
        return UsRemoteValue.createSimpleValue(_res);
    }
    public static UsRemoteValue ServiceAuthoringApplication__loadModel_PO_1PS_2PAD_PC(
            UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
        Object obj = _obj.getObjectValue();
        if (!(obj instanceof IPCServiceAuthoringApplication)) {
            throw UsInvalidObjectTypeException.createError("IPCServiceAuthoringApplication_rw.ServiceAuthoringApplication__loadModel_PO_1PS_2PAD_PC");
        }
        // Argument 0 is the url string and argument 1 the dictionary, the same order in which the
        // client loadModel adds them.
        String param_url = _args.get(0).getStringValue();
        anydict param_args = _args.get(1).getAnyDictionaryValue();
        IPCLoadStatus _res = ((IPCServiceAuthoringApplication)obj).loadModel(param_url,param_args);
        // The enum is sent as its int value, which the client turns back into the enum with
        // getByValue.
        return UsRemoteValue.createSimpleValue(_res.getValue());
    }
    public static UsRemoteValue ServiceAuthoringApplication__getDefinitionOfActiveModel(
            UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
        Object obj = _obj.getObjectValue();
        if (!(obj instanceof IPCServiceAuthoringApplication)) {
            throw UsInvalidObjectTypeException.createError("IPCServiceAuthoringApplication_rw.ServiceAuthoringApplication__getDefinitionOfActiveModel");
        }
        BLOB _res = ((IPCServiceAuthoringApplication)obj).getDefinitionOfActiveModel();
        // The blob is returned as a simple value; the client reads it with getBlobValue.
        return UsRemoteValue.createSimpleValue(_res);
    }
    public static UsRemoteValue ServiceAuthoringApplication__clearServiceResources(
            UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
        Object obj = _obj.getObjectValue();
        if (!(obj instanceof IPCServiceAuthoringApplication)) {
            throw UsInvalidObjectTypeException.createError("IPCServiceAuthoringApplication_rw.ServiceAuthoringApplication__clearServiceResources");
        }
        boolean _res = ((IPCServiceAuthoringApplication)obj).clearServiceResources();
        return UsRemoteValue.createSimpleValue(_res);
    }
    
}
