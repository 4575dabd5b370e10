/*
 * Client-side proxy that stands for a remote replay-result service listener and forwards each
 * listener call over the connector. Each call method first looks up its remote method through a
 * per-table conversion table. It then packs its arguments as UsRemoteValue entries and runs them
 * with executeMethod. The static side builds the UsGraniteInterface description once and registers
 * it, which stores the class id this proxy reads. The static side also holds the dispatcher that
 * turns incoming remote updateReplayOutputs calls into local calls.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCInstanceState;
import com.lorlevik.ac.ipc.base.IPCStateListener_rw;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsGraniteMethod;
import com.lorlevik.granitex.UsInterfaceConversionTable;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException;
import com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException;
import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.usxobject_rw;

import java.util.ArrayList;

/**
 * Instances are created through wrap with the remote registry table id, class id and object id, so
 * every call targets that one remote object.
 */
public class IPCReplayResultServiceListener_rw extends usxobject_rw implements IPCReplayResultServiceListener, IPCServiceListener{

    @Override
    public void reportStateChange(IPCInstanceState state,String reason)throws  CommunicationException{
        // Index 0 matches the first method added in getClassInterface; indices 0 to 7 across these
        // methods follow the same order as those addMethod calls.
        UsGraniteMethod mth = findMethodByIndex(0);
        // A null means the remote table or its conversion table is unknown, or the method has no
        // converted entry; it is reported as a missing method rather than sent.
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayResultServiceListener.reportStateChange");
        ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(2);
        // The state crosses the wire as its getValue result, not as an object reference.
        args.add(UsRemoteValue.createSimpleValue(state.getValue()));
        args.add(UsRemoteValue.createStringValue(reason));
        try {
            // Any failure from executeMethod, including CommunicationException, reaches the caller
            // unchanged.
            executeMethod(this,mth,args);
        }
        catch (Throwable ex) {
            throw ex;
        }
    }

    @Override
    public void reportCreated(String instanceId,IPCService instance)throws  CommunicationException{
        UsGraniteMethod mth = findMethodByIndex(1);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayResultServiceListener.reportCreated");
        ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(2);
        args.add(UsRemoteValue.createStringValue(instanceId));
        // The service instance is sent as an object value, so the remote side receives a reference
        // rather than a copy of its fields.
        args.add(UsRemoteValue.createObjectValue(instance));
        try {
            executeMethod(this,mth,args);
        }
        catch (Throwable ex) {
            throw ex;
        }
    }

    @Override
    public void reportFailed(String reason)throws  CommunicationException{
        UsGraniteMethod mth = findMethodByIndex(2);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayResultServiceListener.reportFailed");
        ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
        args.add(UsRemoteValue.createStringValue(reason));
        try {
            executeMethod(this,mth,args);
        }
        catch (Throwable ex) {
            throw ex;
        }
    }

    @Override
    public void reportStateSnapshot(IPCServiceStateSnapshot stateSnapshot)throws  CommunicationException{
        UsGraniteMethod mth = findMethodByIndex(3);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayResultServiceListener.reportStateSnapshot");
        ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
        args.add(UsRemoteValue.createObjectValue(stateSnapshot));
        try {
            executeMethod(this,mth,args);
        }
        catch (Throwable ex) {
            throw ex;
        }
    }

    @Override
    public void updateOutputs(long timestamp,anydict outputs)throws  CommunicationException{
        UsGraniteMethod mth = findMethodByIndex(4);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayResultServiceListener.updateOutputs");
        ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(2);
        // Both the timestamp and the outputs dictionary go as simple values, unlike the
        // object-valued arguments of the other calls.
        args.add(UsRemoteValue.createSimpleValue(timestamp));
        args.add(UsRemoteValue.createSimpleValue(outputs));
        try {
            executeMethod(this,mth,args);
        }
        catch (Throwable ex) {
            throw ex;
        }
    }

    @Override
    public void subscribeToInputs(boolean subscribe)throws  CommunicationException{
        UsGraniteMethod mth = findMethodByIndex(5);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayResultServiceListener.subscribeToInputs");
        ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
        args.add(UsRemoteValue.createSimpleValue(subscribe));
        try {
            executeMethod(this,mth,args);
        }
        catch (Throwable ex) {
            throw ex;
        }
    }

    @Override
    public void updateSeriesOutputs(IPCListOfRecord outputs)throws  CommunicationException{
        UsGraniteMethod mth = findMethodByIndex(6);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayResultServiceListener.updateSeriesOutputs");
        ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
        args.add(UsRemoteValue.createObjectValue(outputs));
        try {
            executeMethod(this,mth,args);
        }
        catch (Throwable ex) {
            throw ex;
        }
    }

    @Override
    public void updateReplayOutputs(String resultFilePath)throws  CommunicationException{
        UsGraniteMethod mth = findMethodByIndex(7);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayResultServiceListener.updateReplayOutputs");
        ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
        args.add(UsRemoteValue.createStringValue(resultFilePath));
        try {
            executeMethod(this,mth,args);
        }
        catch (Throwable ex) {
            throw ex;
        }
    }

    @Override
    public java.lang.String getCipTypeName(){
        // Uses the type name defined by IPCReplayResultServiceListener's default method.
        return IPCReplayResultServiceListener.super.getCipTypeName();
    }

    /**
     * Stays -1 until registerInterface stores the id returned by the registry table.
     */
    private static int ClassId = -1;

    public static int getClassIndex() {
        return ClassId;
    }

    public static void setClassId(int clsId) {
        ClassId = clsId;
    }

    public IPCReplayResultServiceListener_rw(RegistryTableId regTableId,int classId,long objId) {
        super(regTableId,classId,objId);
    }

    /**
     * Cached list of conversion tables, looked up by remote registry table id; it is shared by all
     * instances.
     */
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

    /**
     * Synchronized so that concurrent first calls on different threads build or extend the shared
     * list one at a time.
     */
    private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable) {
        // With no remote table there is nothing to convert against, so the current list, possibly
        // null, is returned without being initialized.
        if (remRegTable == null)return ConversionTables;
        // Passes the existing list back in, and the result replaces the field, so tables for
        // earlier remote registries stay in the cache.
        ConversionTables = usxobject.initConversionTable(ConversionTables,remRegTable,IPCReplayResultServiceListener.getClassIndex(),"IPCReplayResultServiceListener");
        return ConversionTables;
    }

    private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null)return null;
        ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
        // The list is indexed by the remote table's id, so a table with id 3 reads entry 3.
        return convTables.get(remRegTable.getTableId());
    }

    /**
     * Resolves a method index in three steps: remote table id to table, table to conversion table,
     * then conversion table to method; a missing link at any step gives null.
     */
    private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId,int methodInd) {
        UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
        if (remTable == null)return null;
        UsInterfaceConversionTable convTable = getConversionTable(remTable);
        if (convTable == null)return null;
        return convTable.getConvertedMethod(methodInd);
    }

    private UsGraniteMethod findMethodByIndex(int methodInd) {
        return findStMethodByIndex(this.getRegTableId(),methodInd);
    }

    /**
     * Factory that getClassInterface finds by reflection, so renaming it or changing its
     * parameters breaks interface creation with NoSuchMethodException.
     */
    public static IPCReplayResultServiceListener wrap(RegistryTableId tableId,int classId,long objId) {
        return new IPCReplayResultServiceListener_rw(tableId,classId,objId);
    }

    private static UsGraniteInterface IPCReplayResultServiceListener_Interface = null;

    /**
     * Builds the description on first use only and returns the cached one afterwards.
     */
    public static UsGraniteInterface getClassInterface()throws NoSuchMethodException,SecurityException {
        if (IPCReplayResultServiceListener_Interface == null) {
            // Pairs the local name with the model name and the reflective wrap factory used to
            // create proxies for incoming references.
            IPCReplayResultServiceListener_Interface = new UsGraniteInterface("IPCReplayResultServiceListener","svc::ReplayResultServiceListener",
                    IPCReplayResultServiceListener_rw.class.getMethod("wrap",RegistryTableId.class,int.class,long.class));
            // Inherited methods are registered with their dispatchers from the parent wrappers:
            // reportStateChange comes from IPCStateListener_rw, and the next six come from
            // IPCServiceListener_rw.
            IPCReplayResultServiceListener_Interface.addParent(IPCServiceListener_rw.getClassInterface());
            IPCReplayResultServiceListener_Interface.addMethod("reportStateChange","StateListener__reportStateChange_PO_1RInstanceState_2PS_PC",
                    IPCStateListener_rw.class.getMethod("StateListener__reportStateChange_PO_1RInstanceState_2PS_PC",UsRemoteValue.class,UsRemoteValues.class));
            IPCReplayResultServiceListener_Interface.addMethod("reportCreated","ServiceListener__reportCreated_PO_1PS_2RService_PC",
                    IPCServiceListener_rw.class.getMethod("ServiceListener__reportCreated_PO_1PS_2RService_PC",UsRemoteValue.class,UsRemoteValues.class));
            IPCReplayResultServiceListener_Interface.addMethod("reportFailed","ServiceListener__reportFailed_PO_1PS_PC",
                    IPCServiceListener_rw.class.getMethod("ServiceListener__reportFailed_PO_1PS_PC",UsRemoteValue.class,UsRemoteValues.class));
            IPCReplayResultServiceListener_Interface.addMethod("reportStateSnapshot","ServiceListener__reportStateSnapshot_PO_1RServiceStateSnapshot_PC",
                    IPCServiceListener_rw.class.getMethod("ServiceListener__reportStateSnapshot_PO_1RServiceStateSnapshot_PC",UsRemoteValue.class,UsRemoteValues.class));
            IPCReplayResultServiceListener_Interface.addMethod("updateOutputs","ServiceListener__updateOutputs_PO_1PL_2PAD_PC",
                    IPCServiceListener_rw.class.getMethod("ServiceListener__updateOutputs_PO_1PL_2PAD_PC",UsRemoteValue.class,UsRemoteValues.class));
            IPCReplayResultServiceListener_Interface.addMethod("subscribeToInputs","ServiceListener__subscribeToInputs_PO_1PB_PC",
                    IPCServiceListener_rw.class.getMethod("ServiceListener__subscribeToInputs_PO_1PB_PC",UsRemoteValue.class,UsRemoteValues.class));
            IPCReplayResultServiceListener_Interface.addMethod("updateSeriesOutputs","ServiceListener__updateSeriesOutputs_PO_1RListOfRecord_PC",
                    IPCServiceListener_rw.class.getMethod("ServiceListener__updateSeriesOutputs_PO_1RListOfRecord_PC",UsRemoteValue.class,UsRemoteValues.class));
            // Only updateReplayOutputs is dispatched by this class.
            IPCReplayResultServiceListener_Interface.addMethod("updateReplayOutputs","ReplayResultServiceListener__updateReplayOutputs_PO_1PS_PC",
                    IPCReplayResultServiceListener_rw.class.getMethod("ReplayResultServiceListener__updateReplayOutputs_PO_1PS_PC",UsRemoteValue.class,UsRemoteValues.class));
        }
        return IPCReplayResultServiceListener_Interface;
    }

    /**
     * Must run before the proxy is used, since getClassIndex returns -1 until then.
     */
    public static void registerInterface(UsInterfaceRegistryTable regTable)throws NoSuchMethodException,SecurityException {
        UsGraniteInterface iface = getClassInterface();
        int id = regTable.addInterface(iface);
        setClassId(id);
    }

    /**
     * Server-side entry for a remote updateReplayOutputs call: it checks that the target object
     * implements the listener, reads the first argument as the file path and calls the local
     * method. A non-listener target raises UsInvalidObjectTypeException, and the call returns null
     * because the method has no result.
     */
    public static UsRemoteValue ReplayResultServiceListener__updateReplayOutputs_PO_1PS_PC(UsRemoteValue remoteObj,UsRemoteValues remoteArgs)throws CommunicationException {
        Object obj = remoteObj.getObjectValue();
        if (!(obj instanceof IPCReplayResultServiceListener))throw UsInvalidObjectTypeException.createError("IPCReplayResultServiceListener_rw.ReplayResultServiceListener__updateReplayOutputs_PO_1PS_PC");
        String resultFilePath = remoteArgs.get(0).getStringValue();
        ((IPCReplayResultServiceListener)obj).updateReplayOutputs(resultFilePath);
        return null;
    }

}
