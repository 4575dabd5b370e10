/*
 * Exposes a remote replay service process as a local Java object, forwarding every operation to
 * the remote side. Each operation resolves its remote method through a fixed index, packs its
 * parameters into a list of UsRemoteValue, and runs executeMethod on this wrapper. The shared
 * static state is ClassId, the cached conversion tables and the cached interface description.
 * registerInterface builds the description with getClassInterface and stores the id it receives.
 * Method lookups then go from the wrapper's registry table id to a conversion table and finally to
 * a converted method.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCProcessInfo;
import com.lorlevik.ac.ipc.base.IPCProcess_rw;
import com.lorlevik.ac.ipc.base.IPCStoppable_rw;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable_rw;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.stringdict;
import com.lorlevik.cipjava.stringseq;
import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsGraniteMethod;
import com.lorlevik.granitex.UsInterfaceConversionTable;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException;
import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.usxobject_rw;

import java.util.ArrayList;

/**
 * Remote wrapper for <code>svc::ReplayServiceProcess</code>. Each operation resolves the
 * remote method by its index in the conversion table and executes it on the remote object.
 */

public class IPCReplayServiceProcess_rw
extends usxobject_rw implements IPCReplayServiceProcess, IPCReplayService, IPCServiceProcess
{

// operations
    @Override
    public String getUUID()
                       throws CommunicationException	{
        // Index 0 matches the first addMethod entry in getClassInterface, which is getUUID; every
        // operation below uses the index of its own entry. A null result means that the remote
        // registry table or its conversion table could not be found, or that getConvertedMethod
        // returned null.
        UsGraniteMethod mth = findMethodByIndex(0);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.getUUID");
        // A null list, rather than an empty one, is passed for calls without parameters;
        // requestStateSnapshot and getInstance do the same.
        ArrayList<UsRemoteValue> args = null;
        try {
            UsRemoteValue res = executeMethod(this, mth, args);
            // The reply is read back as a string value.
            return res.getStringValue();
        } catch (Throwable ex) {
                // Rethrows the caught exception unchanged, so CommunicationException and any
                // unchecked error reach the caller as they are; every operation below repeats this
                // pattern.
                throw ex;
        }
    }

    @Override
    public IPCProcessInfo getProcessInfo()
                       throws CommunicationException	{
        UsGraniteMethod mth = findMethodByIndex(1);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.getProcessInfo");
        ArrayList<UsRemoteValue> args = null;
        try {
            UsRemoteValue res = executeMethod(this, mth, args);
            // The reply's object value is cast to IPCProcessInfo; a reply of any other type fails
            // here with ClassCastException.
            return (IPCProcessInfo)res.getObjectValue();
        } catch (Throwable ex) {
                throw ex;
        }
    }

    @Override
    public void startReplay(long startTimestamp, long endTimestamp, stringdict resources, anydict args)
                       throws CommunicationException	{
        UsGraniteMethod mth = findMethodByIndex(2);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.startReplay");
        // Parameters are added in the order of the remote signature: start timestamp, end
        // timestamp, resource dictionary, then the extra arguments, four in all to match the
        // list's initial capacity.
        ArrayList<UsRemoteValue> remArgs = new ArrayList<>(4);
        remArgs.add(UsRemoteValue.createSimpleValue(startTimestamp));
        remArgs.add(UsRemoteValue.createSimpleValue(endTimestamp));
        remArgs.add(UsRemoteValue.createSimpleValue(resources));
        remArgs.add(UsRemoteValue.createSimpleValue(args));
        try {
            executeMethod(this, mth, remArgs);
            return;
        } catch (Throwable ex) {
                throw ex;
        }
    }

    @Override
    public void replayDataAvailable(String fileName, long sliceCount, anydict args)
                       throws CommunicationException	{
        UsGraniteMethod mth = findMethodByIndex(3);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.replayDataAvailable");
        ArrayList<UsRemoteValue> remArgs = new ArrayList<>(3);
        // The file name is wrapped with createStringValue, while the slice count and the
        // dictionary go through createSimpleValue.
        remArgs.add(UsRemoteValue.createStringValue(fileName));
        remArgs.add(UsRemoteValue.createSimpleValue(sliceCount));
        remArgs.add(UsRemoteValue.createSimpleValue(args));
        try {
            executeMethod(this, mth, remArgs);
            return;
        } catch (Throwable ex) {
                throw ex;
        }
    }

    @Override
    public void reportReplayProgress(String stageId, int progressPercentage)
                       throws CommunicationException	{
        UsGraniteMethod mth = findMethodByIndex(4);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.reportReplayProgress");
        ArrayList<UsRemoteValue> remArgs = new ArrayList<>(2);
        // The stage id travels as a string and the percentage as a plain int; this side does no
        // range check, such as 0 to 100.
        remArgs.add(UsRemoteValue.createStringValue(stageId));
        remArgs.add(UsRemoteValue.createSimpleValue(progressPercentage));
        try {
            executeMethod(this, mth, remArgs);
            return;
        } catch (Throwable ex) {
                throw ex;
        }
    }

    @Override
    public void stop(anydict args)
                       throws CommunicationException	{
        UsGraniteMethod mth = findMethodByIndex(5);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.stop");
        ArrayList<UsRemoteValue> remArgs = new ArrayList<>(1);
        // Index 5 is the stop entry, whose handler getClassInterface looks up on IPCStoppable_rw
        // rather than on a service wrapper.
        remArgs.add(UsRemoteValue.createSimpleValue(args));
        try {
            executeMethod(this, mth, remArgs);
            return;
        } catch (Throwable ex) {
                throw ex;
        }
    }

    @Override
    public void requestStateSnapshot()
                       throws CommunicationException	{
        UsGraniteMethod mth = findMethodByIndex(6);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.requestStateSnapshot");
        ArrayList<UsRemoteValue> args = null;
        try {
            executeMethod(this, mth, args);
            return;
        } catch (Throwable ex) {
                throw ex;
        }
    }

    @Override
    public void updateInputs(long timestamp, anydict inputs)
                       throws CommunicationException	{
        UsGraniteMethod mth = findMethodByIndex(7);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.updateInputs");
        ArrayList<UsRemoteValue> remArgs = new ArrayList<>(2);
        // The timestamp goes first and the input dictionary second, matching the order of entry
        // 7's remote signature.
        remArgs.add(UsRemoteValue.createSimpleValue(timestamp));
        remArgs.add(UsRemoteValue.createSimpleValue(inputs));
        try {
            executeMethod(this, mth, remArgs);
            return;
        } catch (Throwable ex) {
                throw ex;
        }
    }

    @Override
    public anydict queryOutputs(stringseq names)
                       throws CommunicationException	{
        UsGraniteMethod mth = findMethodByIndex(8);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.queryOutputs");
        ArrayList<UsRemoteValue> remArgs = new ArrayList<>(1);
        remArgs.add(UsRemoteValue.createSimpleValue(names));
        try {
            UsRemoteValue res = executeMethod(this, mth, remArgs);
            // The reply is converted back to an anydict for the caller.
            return res.getAnyDictionaryValue();
        } catch (Throwable ex) {
                throw ex;
        }
    }

    @Override
    public void initialize(IPCServiceListener listener, stringseq inputs, stringseq outputs, anydict args,
                       stringdict resources)
                       throws CommunicationException	{
        UsGraniteMethod mth = findMethodByIndex(9);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.initialize");
        ArrayList<UsRemoteValue> remArgs = new ArrayList<>(5);
        // The listener is wrapped with createObjectValue, unlike the sequences and dictionaries
        // after it, which use createSimpleValue.
        remArgs.add(UsRemoteValue.createObjectValue(listener));
        remArgs.add(UsRemoteValue.createSimpleValue(inputs));
        remArgs.add(UsRemoteValue.createSimpleValue(outputs));
        remArgs.add(UsRemoteValue.createSimpleValue(args));
        remArgs.add(UsRemoteValue.createSimpleValue(resources));
        try {
            executeMethod(this, mth, remArgs);
            return;
        } catch (Throwable ex) {
                throw ex;
        }
    }

    @Override
    public void start(IPCInputFeedType feedType, anydict args, stringseq outputs)
                       throws CommunicationException	{
        UsGraniteMethod mth = findMethodByIndex(10);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.start");
        // feedType must not be null, because getValue() runs before any remote call; a null raises
        // NullPointerException locally.
        ArrayList<UsRemoteValue> remArgs = new ArrayList<>(3);
        // the feed type is transferred as its numeric value
        remArgs.add(UsRemoteValue.createSimpleValue(feedType.getValue()));
        remArgs.add(UsRemoteValue.createSimpleValue(args));
        remArgs.add(UsRemoteValue.createSimpleValue(outputs));
        try {
            executeMethod(this, mth, remArgs);
            return;
        } catch (Throwable ex) {
                throw ex;
        }
    }

    @Override
    public void complete(anydict args)
                       throws CommunicationException	{
        UsGraniteMethod mth = findMethodByIndex(11);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.complete");
        ArrayList<UsRemoteValue> remArgs = new ArrayList<>(1);
        remArgs.add(UsRemoteValue.createSimpleValue(args));
        try {
            executeMethod(this, mth, remArgs);
            return;
        } catch (Throwable ex) {
                throw ex;
        }
    }

    @Override
    public void abort(anydict args)
                       throws CommunicationException	{
        UsGraniteMethod mth = findMethodByIndex(12);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.abort");
        ArrayList<UsRemoteValue> remArgs = new ArrayList<>(1);
        remArgs.add(UsRemoteValue.createSimpleValue(args));
        try {
            executeMethod(this, mth, remArgs);
            return;
        } catch (Throwable ex) {
                throw ex;
        }
    }

    @Override
    public void updateSeriesInputs(IPCListOfRecord inputs)
                       throws CommunicationException	{
        UsGraniteMethod mth = findMethodByIndex(13);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.updateSeriesInputs");
        ArrayList<UsRemoteValue> remArgs = new ArrayList<>(1);
        // The record list is wrapped with createObjectValue, like the listener in initialize.
        remArgs.add(UsRemoteValue.createObjectValue(inputs));
        try {
            executeMethod(this, mth, remArgs);
            return;
        } catch (Throwable ex) {
                throw ex;
        }
    }

// administrative (static) methods
    public static IPCServiceProcess getInstance(GxRemoteConnector remoteConnector)
                       throws CommunicationException	{
        // With no wrapper instance available, the lookup uses the connector's session id as the
        // registry table id; index 14 is the last entry registered in getClassInterface.
        UsGraniteMethod stMth = findStMethodByIndex(remoteConnector.getSessionId(), 14);
        if (stMth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcess.getInstance");
        ArrayList<UsRemoteValue> args = null;
        try {
            // No target object is passed, because the call is not bound to a wrapper instance; the
            // connector carries the session instead.
            UsRemoteValue res = usxobject_rw.executeMethod(remoteConnector, null, stMth, args);
            // The result is cast to IPCServiceProcess, which is the declared return type; a reply
            // of another type fails with ClassCastException.
            return (IPCServiceProcess)res.getObjectValue();
        } catch (Throwable ex) {
                throw ex;
        }
    }

    @Override
    public String getCipTypeName() {
        // Explicitly selects the default implementation from IPCReplayServiceProcess among the
        // inherited types.
        return IPCReplayServiceProcess.super.getCipTypeName();
    }
    
// properties
    private static int ClassId = -1;

    /**
     * Returns -1 until setClassId has been called, normally by registerInterface with the id that
     * a registry table assigned.
     */
    public static int getClassIndex () {
        return ClassId;
    }
    
    /**
     * Overwrites any earlier id, so a second registration replaces the first one.
     */
    public static void setClassId(int clsId) {
        ClassId = clsId;
    }

    /**
     * Binds the wrapper to one remote object by registry table id, class id and object id; the
     * table id later selects the conversion table used for every method lookup.
     */
    public IPCReplayServiceProcess_rw (RegistryTableId regTabId, int cId, long oId) {
        super (regTabId, cId, oId);
    }

    // Interface Conversion Tables:
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

    /**
     * Returns the shared cache of conversion tables, as updated by initConversionTable for the
     * given remote table. The method is synchronized so that concurrent callers update and read
     * the static list one at a time. A null table skips the update and returns the current cache,
     * which is null before the first update.
     */
    private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null)
            return ConversionTables;
        ConversionTables = usxobject.initConversionTable (ConversionTables, remRegTable, IPCReplayServiceProcess.getClassIndex(), "IPCReplayServiceProcess");
        return ConversionTables;
    }


    /**
     * Picks the entry stored at the position equal to the remote table's id; a null table yields
     * null without touching the cache.
     */
    private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null)
           return null;
        ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
        return convTables.get(remRegTable.getTableId());
    }

    /**
     * Resolves a method index in three steps: the remote registry table by its id, this
     * interface's conversion table for that registry, then the converted method. A missing step at
     * any point yields null, which every caller turns into UsMethodNotFoundException.
     */
    private static UsGraniteMethod findStMethodByIndex (RegistryTableId remRegTableId, int methodInd) {
        UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById (remRegTableId);
        if (remTable == null) return null;
        UsInterfaceConversionTable convTable = getConversionTable (remTable);
        if (convTable == null) return null;
        return convTable.getConvertedMethod(methodInd);
    }

    /**
     * Uses this object's own registry table id, so wrappers bound to different tables go through
     * different conversion tables for the same index.
     */
    private UsGraniteMethod findMethodByIndex (int methodInd) {
        return findStMethodByIndex (getRegTableId(), methodInd);
    }

    /**
     * getClassInterface finds this factory reflectively through getMethod("wrap", RegistryTableId,
     * int, long); changing its name or parameter types makes that lookup throw
     * NoSuchMethodException.
     */
    public static IPCReplayServiceProcess wrap (RegistryTableId regTabId, int cId, long oId) {
        return new IPCReplayServiceProcess_rw (regTabId, cId, oId);
    }
 
    // Interface description:
    private static UsGraniteInterface IPCReplayServiceProcess_Interface = null;

    /**
     * Builds the interface description on the first call and caches it in a static field, so later
     * calls return the same object.
     */
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
        if (IPCReplayServiceProcess_Interface == null) {
                // Links the local name to svc::ReplayServiceProcess and registers wrap as the
                // factory for new wrappers.
                IPCReplayServiceProcess_Interface = new UsGraniteInterface ("IPCReplayServiceProcess", "svc::ReplayServiceProcess", com.lorlevik.ac.ipc.svc.IPCReplayServiceProcess_rw.class.getMethod("wrap", new Class<?>[] {  RegistryTableId.class, int.class, long.class } ));
                // Adds both parent descriptions, each built by that parent wrapper's own
                // getClassInterface.
                IPCReplayServiceProcess_Interface.addParent (IPCReplayService_rw.getClassInterface());
                IPCReplayServiceProcess_Interface.addParent (IPCServiceProcess_rw.getClassInterface());
                // Each addMethod entry pairs the local method name with a remote name and a static
                // handler that takes a UsRemoteValue and UsRemoteValues, found by reflection on
                // the wrapper class that declares it. The entries follow the same order as the
                // indices 0 to 14 used by the operations, so keep the two in step when editing
                // either.
                IPCReplayServiceProcess_Interface.addMethod("getUUID", "UniversallyUniquellyIdentifieable__getUUID", 
                				IPCUniversallyUniquellyIdentifieable_rw.class.getMethod("UniversallyUniquellyIdentifieable__getUUID", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
                IPCReplayServiceProcess_Interface.addMethod("getProcessInfo", "Process__getProcessInfo", 
                				IPCProcess_rw.class.getMethod("Process__getProcessInfo", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
                IPCReplayServiceProcess_Interface.addMethod("startReplay", "ReplayService__startReplay_PO_1PL_2PL_3PSD_4PAD_PC", 
                				IPCReplayService_rw.class.getMethod("ReplayService__startReplay_PO_1PL_2PL_3PSD_4PAD_PC", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
                IPCReplayServiceProcess_Interface.addMethod("replayDataAvailable", "ReplayService__replayDataAvailable_PO_1PS_2PL_3PAD_PC", 
                				IPCReplayService_rw.class.getMethod("ReplayService__replayDataAvailable_PO_1PS_2PL_3PAD_PC", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
                IPCReplayServiceProcess_Interface.addMethod("reportReplayProgress", "ReplayService__reportReplayProgress_PO_1PS_2PI_PC", 
                				IPCReplayService_rw.class.getMethod("ReplayService__reportReplayProgress_PO_1PS_2PI_PC", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
                IPCReplayServiceProcess_Interface.addMethod("stop", "Stoppable__stop_PO_1PAD_PC", 
                				IPCStoppable_rw.class.getMethod("Stoppable__stop_PO_1PAD_PC", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
                IPCReplayServiceProcess_Interface.addMethod("requestStateSnapshot", "Service__requestStateSnapshot", 
                				IPCService_rw.class.getMethod("Service__requestStateSnapshot", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
                IPCReplayServiceProcess_Interface.addMethod("updateInputs", "Service__updateInputs_PO_1PL_2PAD_PC", 
                				IPCService_rw.class.getMethod("Service__updateInputs_PO_1PL_2PAD_PC", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
                IPCReplayServiceProcess_Interface.addMethod("queryOutputs", "Service__queryOutputs_PO_1PSS_PC", 
                				IPCService_rw.class.getMethod("Service__queryOutputs_PO_1PSS_PC", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
                IPCReplayServiceProcess_Interface.addMethod("initialize", "Service__initialize_PO_1RServiceListener_2PSS_3PSS_4PAD_5PSD_PC", 
                				IPCService_rw.class.getMethod("Service__initialize_PO_1RServiceListener_2PSS_3PSS_4PAD_5PSD_PC", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
                IPCReplayServiceProcess_Interface.addMethod("start", "Service__start_PO_1RInputFeedType_2PAD_3PSS_PC", 
                				IPCService_rw.class.getMethod("Service__start_PO_1RInputFeedType_2PAD_3PSS_PC", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
                IPCReplayServiceProcess_Interface.addMethod("complete", "Service__complete_PO_1PAD_PC", 
                				IPCService_rw.class.getMethod("Service__complete_PO_1PAD_PC", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
                IPCReplayServiceProcess_Interface.addMethod("abort", "Service__abort_PO_1PAD_PC", 
                				IPCService_rw.class.getMethod("Service__abort_PO_1PAD_PC", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
                IPCReplayServiceProcess_Interface.addMethod("updateSeriesInputs", "Service__updateSeriesInputs_PO_1RListOfRecord_PC", 
                				IPCService_rw.class.getMethod("Service__updateSeriesInputs_PO_1RListOfRecord_PC", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
                // The getInstance handler comes from IPCServiceProcess_statics; it is entry 14,
                // which the static getInstance resolves.
                IPCReplayServiceProcess_Interface.addMethod("getInstance", "ServiceProcess__getInstance", 
                				IPCServiceProcess_statics.class.getMethod("getInstance", new Class<?>[] { UsRemoteValue.class, UsRemoteValues.class }));
        }
        return IPCReplayServiceProcess_Interface;
    }

    /**
     * Adds the description to the given registry table and stores the returned id through
     * setClassId. If a reflective lookup in getClassInterface fails, the exception propagates
     * before anything is added or stored.
     */
    public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
        UsGraniteInterface iface = getClassInterface();
        int id = regTable.addInterface(iface);
        setClassId(id);
    }
}
