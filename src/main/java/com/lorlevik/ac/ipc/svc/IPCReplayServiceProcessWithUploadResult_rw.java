/*
 * Client-side proxy that forwards each interface call to a remote object through the granitex
 * connector layer and converts the returned value back into a Java type. Every stub resolves its
 * remote method by a fixed index through findMethodByIndex and findStMethodByIndex. That lookup
 * goes from a registry table id to a remote registry table, and then to a per-table conversion
 * table cached in a static list. Arguments are packed in declared order into a list of
 * UsRemoteValue and sent with executeMethod. On the static side, getClassInterface builds the
 * interface descriptor once, and registerInterface adds it to a registry table and records the
 * class id that table assigns.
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
 * The two interfaces implemented besides the combined one are the same two declared as parents
 * through addParent in getClassInterface.
 */
public class IPCReplayServiceProcessWithUploadResult_rw extends usxobject_rw implements IPCReplayServiceProcessWithUploadResult, IPCReplayServiceProcess, IPCReplayServiceWithUploadResult
{

    public String getUUID() throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        // Index 0 lines up with getUUID, the first addMethod call in getClassInterface; the
        // indices 0 to 15 used by the sixteen stubs follow that order, so adding or moving an
        // addMethod call means renumbering the stubs in step.
        UsGraniteMethod mth = findMethodByIndex(0);
        // A null method means the remote table, its conversion table or the converted method was
        // not found, and the call fails here before any argument is built or sent.
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.getUUID");
        
        // A null list, not an empty one, is passed for methods without parameters, and every
        // no-argument stub in this class does the same.
        ArrayList<UsRemoteValue> _args = null;
        
        try
        {
            // Passes this proxy as the call target, unlike the static getInstance, which passes
            // the connector and a null target.
            UsRemoteValue _res = executeMethod(this, mth, _args);
            return _res.getStringValue();
        }
        catch(Throwable ex)
        {
            // Rethrows the same exception unchanged, so callers see whatever executeMethod threw;
            // Java's precise rethrow lets a Throwable catch compile under the narrower throws
            // clause, and every stub repeats this pattern.
            throw ex;
        }
    } // getUUID()

    public com.lorlevik.ac.ipc.base.IPCProcessInfo getProcessInfo() throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(1);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.getProcessInfo");
        
        ArrayList<UsRemoteValue> _args = null;
        
        try
        {
            UsRemoteValue _res = executeMethod(this, mth, _args);
            // The cast throws ClassCastException if the remote call returns an object that is not
            // an IPCProcessInfo.
            return (IPCProcessInfo)_res.getObjectValue();
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // getProcessInfo()

    /**
     * Static, so it has no instance registry table id to use with findMethodByIndex; its result is
     * typed as IPCServiceProcess, not as this class.
     */
    public static IPCServiceProcess getInstance(GxRemoteConnector connector) throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        // The connector's session id is what this lookup passes as the registry table id.
        UsGraniteMethod mth = findStMethodByIndex(connector.getSessionId(), 2);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.getInstance");
        
        ArrayList<UsRemoteValue> _args = null;
        
        try
        {
            // The connector stands in for the proxy, and null is passed as the target object.
            UsRemoteValue _res = usxobject_rw.executeMethod(connector, null, mth, _args);
            // The cast throws ClassCastException if the returned object is not an
            // IPCServiceProcess.
            return (IPCServiceProcess)_res.getObjectValue();
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // getInstance()

    public void stop(anydict args) throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(3);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.stop");
        
        // Capacity equals the parameter count, and the order of the add calls is the positional
        // order of the arguments sent to the remote method.
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
        // Dictionaries and sequences are wrapped with createSimpleValue, while object references
        // use createObjectValue and Java strings use createStringValue.
        _args.add(UsRemoteValue.createSimpleValue(args));
        
        try
        {
            // For void stubs the value returned by executeMethod is ignored.
            executeMethod(this, mth, _args);
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // stop()

    public void requestStateSnapshot() throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(4);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.requestStateSnapshot");
        
        ArrayList<UsRemoteValue> _args = null;
        
        try
        {
            executeMethod(this, mth, _args);
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // requestStateSnapshot()

    public void updateInputs(long timestamp, anydict inputs) throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(5);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.updateInputs");
        
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
    	// The long timestamp goes first, ahead of the inputs dictionary, as the two adds are
    	// ordered.
    	_args.add(UsRemoteValue.createSimpleValue(timestamp));
    	_args.add(UsRemoteValue.createSimpleValue(inputs));
        
        try
        {
            executeMethod(this, mth, _args);
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // updateInputs()

    public anydict queryOutputs(stringseq names) throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(6);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.queryOutputs");
        
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
        _args.add(UsRemoteValue.createSimpleValue(names));
        
        try
        {
            UsRemoteValue _res = executeMethod(this, mth, _args);
            // The reply is converted with getAnyDictionaryValue rather than read as an object
            // reference.
            return _res.getAnyDictionaryValue();
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // queryOutputs()

    public void initialize(IPCServiceListener listener, stringseq inputs, stringseq outputs, anydict args, stringdict resources) throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(7);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.initialize");
        
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(5);
    	// The listener is the only argument here sent as an object value; the two sequences and
    	// two dictionaries that follow are simple values.
    	_args.add(UsRemoteValue.createObjectValue(listener));
    	_args.add(UsRemoteValue.createSimpleValue(inputs));
    	_args.add(UsRemoteValue.createSimpleValue(outputs));
    	_args.add(UsRemoteValue.createSimpleValue(args));
    	_args.add(UsRemoteValue.createSimpleValue(resources));
        
        try
        {
            executeMethod(this, mth, _args);
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // initialize()

    public void start(IPCInputFeedType feedType, anydict args, stringseq outputs) throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(8);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.start");
        
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(3);
    	// Only feedType.getValue() is sent, not the enum itself; a null feedType raises
    	// NullPointerException at this line, after the method lookup has already succeeded.
    	_args.add(UsRemoteValue.createSimpleValue(feedType.getValue()));
    	_args.add(UsRemoteValue.createSimpleValue(args));
    	_args.add(UsRemoteValue.createSimpleValue(outputs));
        
        try
        {
            executeMethod(this, mth, _args);
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // start()

    public void complete(anydict args) throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(9);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.complete");
        
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
    	_args.add(UsRemoteValue.createSimpleValue(args));
        
        try
        {
            executeMethod(this, mth, _args);
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // complete()

    public void abort(anydict args) throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(10);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.abort");
        
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
    	_args.add(UsRemoteValue.createSimpleValue(args));
        
        try
        {
            executeMethod(this, mth, _args);
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // abort()

    public void updateSeriesInputs(IPCListOfRecord inputs) throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(11);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.updateSeriesInputs");
        
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
    	// The record list is wrapped as an object value, like the listener in initialize, not as a
    	// simple collection.
    	_args.add(UsRemoteValue.createObjectValue(inputs));
        
        try
        {
            executeMethod(this, mth, _args);
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // updateSeriesInputs()

    public void startReplay(long startTimestamp, long endTimestamp, stringdict resources, anydict args) throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(12);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.startReplay");
        
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(4);
    	// Start and end timestamps are sent in that order, followed by the resources and args
    	// dictionaries.
    	_args.add(UsRemoteValue.createSimpleValue(startTimestamp));
    	_args.add(UsRemoteValue.createSimpleValue(endTimestamp));
    	_args.add(UsRemoteValue.createSimpleValue(resources));
    	_args.add(UsRemoteValue.createSimpleValue(args));
        
        try
        {
            executeMethod(this, mth, _args);
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // startReplay()

    public void replayDataAvailable(String fileName, long sliceCount, anydict args) throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(13);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.replayDataAvailable");
        
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(3);
    	// The file name goes as a string value and the long slice count as a simple value.
    	_args.add(UsRemoteValue.createStringValue(fileName));
    	_args.add(UsRemoteValue.createSimpleValue(sliceCount));
    	_args.add(UsRemoteValue.createSimpleValue(args));
        
        try
        {
            executeMethod(this, mth, _args);
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // replayDataAvailable()

    public void reportReplayProgress(String stageId, int progressPercentage) throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(14);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.reportReplayProgress");
        
        ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
    	_args.add(UsRemoteValue.createStringValue(stageId));
    	// The int percentage is sent as given; no range check is done here before the call.
    	_args.add(UsRemoteValue.createSimpleValue(progressPercentage));
        
        try
        {
            executeMethod(this, mth, _args);
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // reportReplayProgress()

    public String queryReplayOutputs() throws com.lorlevik.granitex.connector.exceptions.CommunicationException
    {
        UsGraniteMethod mth = findMethodByIndex(15);
        if(mth == null)
            throw UsMethodNotFoundException.createError("IPCReplayServiceProcessWithUploadResult.queryReplayOutputs");
        
        ArrayList<UsRemoteValue> _args = null;
        
        try
        {
            UsRemoteValue _res = executeMethod(this, mth, _args);
            // The remote reply is read with getStringValue, the same conversion getUUID uses.
            return _res.getStringValue();
        }
        catch(Throwable ex)
        {
            throw ex;
        }
    } // queryReplayOutputs()

    public String getCipTypeName()
    {
        // Calls the default getCipTypeName of the IPCReplayServiceProcessWithUploadResult
        // interface explicitly, naming which superinterface's default applies.
        return IPCReplayServiceProcessWithUploadResult.super.getCipTypeName();
    } // getCipTypeName()

    /**
     * Holds -1 until registerInterface stores the id returned by the registry table, so
     * getClassIndex reports -1 before registration.
     */
    private static int ClassId = -1;

    public static int getClassIndex()
    {
    	return ClassId;
    } // getClassIndex()

    public static void setClassId(int clsId)
    {
    	ClassId = clsId;
    } // setClassId()

    /**
     * Used by wrap; the three ids are passed straight through to the usxobject_rw constructor.
     */
    public IPCReplayServiceProcessWithUploadResult_rw(RegistryTableId regTableId, int classId, long objId)
    {
    	super(regTableId, classId, objId);
    } // IPCReplayServiceProcessWithUploadResult_rw()

    /**
     * Static cache shared by every instance and indexed by remote table id; each call to
     * getConversionTables with a non-null table replaces it with the result of
     * initConversionTable.
     */
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

    /**
     * Static synchronized, so lookups from different threads take the class lock and run one at a
     * time.
     */
    private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable)
    {
    	// With a null table the cached list is returned as is, which is still null if no non-null
    	// table has ever been passed in.
    	if(remRegTable == null) 
    		return ConversionTables;
    	
    	// The current list is handed to initConversionTable together with the
    	// IPCReplayServiceProcessWithUploadResult interface's class index and name, and the result
    	// is stored back as the cache.
    	ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCReplayServiceProcessWithUploadResult.getClassIndex(), "IPCReplayServiceProcessWithUploadResult");
    	return ConversionTables;
    } // getConversionTables()

    private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable)
    {
    	if(remRegTable == null) 
    		return null;
    	
    	ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
    	// The list is indexed by the table's own id, so a table with id 3 reads slot 3; an id at
    	// or beyond the list's size makes ArrayList.get throw IndexOutOfBoundsException instead of
    	// returning null.
    	return convTables.get(remRegTable.getTableId());
    } // getConversionTable()

    private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd)
    {
    	// Resolution is a chain of three lookups; a null at any step yields null, which each stub
    	// turns into UsMethodNotFoundException.
    	UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
    	if(remTable == null) 
    		return null;
    	
    	UsInterfaceConversionTable convTable = getConversionTable(remTable);
    	if(convTable == null) 
    		return null;
    	
    	// The stub's fixed index is the key passed to the conversion table of the resolved remote
    	// table.
    	return convTable.getConvertedMethod(methodInd);
    } // findStMethodByIndex()

    private UsGraniteMethod findMethodByIndex(int methodInd)
    {
        // Instance lookups use the registry table id held by the base class, while getInstance
        // passes the connector's session id instead.
        return findStMethodByIndex(getRegTableId(), methodInd);
    } // findMethodByIndex()

    /**
     * getClassInterface finds this factory by reflection, by name and by the exact parameter list
     * (RegistryTableId, int, long), so renaming it or changing its parameters makes that getMethod
     * call throw NoSuchMethodException.
     */
    public static IPCReplayServiceProcessWithUploadResult wrap(RegistryTableId tableId, int classId, long objId)
    {
        return new IPCReplayServiceProcessWithUploadResult_rw(tableId, classId, objId);
    } // wrap()

    /**
     * Built by the first call to getClassInterface and returned by each later call.
     */
    private static UsGraniteInterface IPCReplayServiceProcessWithUploadResult_Interface = null;

    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException,
    														SecurityException
    {
    	// Lazy initialization: the descriptor, its parents and its method table are built only on
    	// the first call.
    	if(IPCReplayServiceProcessWithUploadResult_Interface == null)
        {
        	// Pairs the local name with the remote type name and registers the reflected wrap
        	// method with the descriptor.
        	IPCReplayServiceProcessWithUploadResult_Interface = new UsGraniteInterface("IPCReplayServiceProcessWithUploadResult", "svc::ReplayServiceProcessWithUploadResult", IPCReplayServiceProcessWithUploadResult_rw.class.getMethod("wrap", new Class[]{RegistryTableId.class, int.class, long.class}));
            // The two parents match the two other interfaces this class implements.
            IPCReplayServiceProcessWithUploadResult_Interface.addParent(IPCReplayServiceProcess_rw.getClassInterface());
            IPCReplayServiceProcessWithUploadResult_Interface.addParent(IPCReplayServiceWithUploadResult_rw.getClassInterface());
            // Each addMethod pairs a local name with a remote name and a handler found by
            // reflection on another generated class; every handler takes a UsRemoteValue and a
            // UsRemoteValues, and a missing handler makes getMethod throw NoSuchMethodException,
            // which this method declares.
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("getUUID", "UniversallyUniquellyIdentifieable__getUUID", IPCUniversallyUniquellyIdentifieable_rw.class.getMethod("UniversallyUniquellyIdentifieable__getUUID", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("getProcessInfo", "Process__getProcessInfo", IPCProcess_rw.class.getMethod("Process__getProcessInfo", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            // Unlike the other entries, this handler comes from IPCServiceProcess_statics, and its
            // Java method name is the plain local name rather than the remote name.
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("getInstance", "ServiceProcess__getInstance", IPCServiceProcess_statics.class.getMethod("getInstance", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("stop", "Stoppable__stop_PO_1PAD_PC", IPCStoppable_rw.class.getMethod("Stoppable__stop_PO_1PAD_PC", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("requestStateSnapshot", "Service__requestStateSnapshot", IPCService_rw.class.getMethod("Service__requestStateSnapshot", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("updateInputs", "Service__updateInputs_PO_1PL_2PAD_PC", IPCService_rw.class.getMethod("Service__updateInputs_PO_1PL_2PAD_PC", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("queryOutputs", "Service__queryOutputs_PO_1PSS_PC", IPCService_rw.class.getMethod("Service__queryOutputs_PO_1PSS_PC", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("initialize", "Service__initialize_PO_1RServiceListener_2PSS_3PSS_4PAD_5PSD_PC", IPCService_rw.class.getMethod("Service__initialize_PO_1RServiceListener_2PSS_3PSS_4PAD_5PSD_PC", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("start", "Service__start_PO_1RInputFeedType_2PAD_3PSS_PC", IPCService_rw.class.getMethod("Service__start_PO_1RInputFeedType_2PAD_3PSS_PC", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("complete", "Service__complete_PO_1PAD_PC", IPCService_rw.class.getMethod("Service__complete_PO_1PAD_PC", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("abort", "Service__abort_PO_1PAD_PC", IPCService_rw.class.getMethod("Service__abort_PO_1PAD_PC", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("updateSeriesInputs", "Service__updateSeriesInputs_PO_1RListOfRecord_PC", IPCService_rw.class.getMethod("Service__updateSeriesInputs_PO_1RListOfRecord_PC", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("startReplay", "ReplayService__startReplay_PO_1PL_2PL_3PSD_4PAD_PC", IPCReplayService_rw.class.getMethod("ReplayService__startReplay_PO_1PL_2PL_3PSD_4PAD_PC", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("replayDataAvailable", "ReplayService__replayDataAvailable_PO_1PS_2PL_3PAD_PC", IPCReplayService_rw.class.getMethod("ReplayService__replayDataAvailable_PO_1PS_2PL_3PAD_PC", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("reportReplayProgress", "ReplayService__reportReplayProgress_PO_1PS_2PI_PC", IPCReplayService_rw.class.getMethod("ReplayService__reportReplayProgress_PO_1PS_2PI_PC", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
            // The sixteenth and last entry, matching index 15 used by queryReplayOutputs.
            IPCReplayServiceProcessWithUploadResult_Interface.addMethod("queryReplayOutputs", "ReplayServiceWithUploadResult__queryReplayOutputs", IPCReplayServiceWithUploadResult_rw.class.getMethod("ReplayServiceWithUploadResult__queryReplayOutputs", new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
        }
    	
        return IPCReplayServiceProcessWithUploadResult_Interface;
    } // getClassInterface()

    public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException,
    																				SecurityException
    {
        UsGraniteInterface iface = getClassInterface();
        // addInterface returns the id the table assigns, and storing it through setClassId makes
        // getClassIndex return that id instead of -1.
        int id = regTable.addInterface(iface);
        setClassId(id);
    } // registerInterface()
}
