/*
 * Client-side proxy for a remote service process: each interface method looks up its remote
 * counterpart by a fixed index, packs its arguments into a list of UsRemoteValue in parameter
 * order, runs executeMethod and unwraps the result. The lookup goes from a registry table id to
 * the remote registry table, then to a per-table conversion table and finally to the converted
 * method; a null at any step makes the call throw UsMethodNotFoundException before anything is
 * sent. Conversion tables are built lazily and cached in one static list shared by all instances.
 * getClassInterface describes the interface once for reflection, and registerInterface records the
 * id a registry table assigns to that description.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCProcess;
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
 * Interface for a Service (can be a processing Pipeline, a Predictor etc) process classes!
 */
public class IPCServiceProcess_rw extends usxobject_rw implements IPCServiceProcess, IPCService, IPCProcess
{
@Override
public String getUUID() throws CommunicationException
{
// Index 0 with no arguments, so null is passed as the argument list; the result is read as a
// string.
final UsGraniteMethod mth = findMethodByIndex(0);
if (mth == null) throw UsMethodNotFoundException.createError ("IPCServiceProcess.getUUID");
ArrayList<UsRemoteValue> _args = null;
try
{
UsRemoteValue _res = executeMethod (this, mth, _args);
return _res.getStringValue();
}
finally
{
}
}
@Override
public IPCProcessInfo getProcessInfo() throws CommunicationException
{
final UsGraniteMethod mth = findMethodByIndex(1);
if (mth == null) throw UsMethodNotFoundException.createError ("IPCServiceProcess.getProcessInfo");
ArrayList<UsRemoteValue> _args = null;
try
{
UsRemoteValue _res = executeMethod (this, mth, _args);
// The returned object value is cast, so a remote result of another type fails here with
// ClassCastException.
return (IPCProcessInfo) _res.getObjectValue();
}
finally
{
}
}
@Override
public void stop(anydict args) throws CommunicationException
{
final UsGraniteMethod mth = findMethodByIndex(2);
if (mth == null) throw UsMethodNotFoundException.createError ("IPCServiceProcess.stop");
// The list is sized to the argument count; arguments must be added in the declared parameter order
// because they are sent positionally.
ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
_args.add (UsRemoteValue.createSimpleValue (args));
try
{
executeMethod (this, mth, _args);
return;
}
finally
{
}
}
@Override
public void requestStateSnapshot() throws CommunicationException
{
final UsGraniteMethod mth = findMethodByIndex(3);
if (mth == null) throw UsMethodNotFoundException.createError ("IPCServiceProcess.requestStateSnapshot");
ArrayList<UsRemoteValue> _args = null;
try
{
executeMethod (this, mth, _args);
return;
}
finally
{
}
}
@Override
public void updateInputs(long timestamp, anydict inputs) throws CommunicationException
{
final UsGraniteMethod mth = findMethodByIndex(4);
if (mth == null) throw UsMethodNotFoundException.createError ("IPCServiceProcess.updateInputs");
ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
// Timestamp goes first and the inputs dictionary second, matching the parameter order of
// updateInputs.
_args.add (UsRemoteValue.createSimpleValue (timestamp));
_args.add (UsRemoteValue.createSimpleValue (inputs));
try
{
executeMethod (this, mth, _args);
return;
}
finally
{
}
}
@Override
public anydict queryOutputs(stringseq names) throws CommunicationException
{
final UsGraniteMethod mth = findMethodByIndex(5);
if (mth == null) throw UsMethodNotFoundException.createError ("IPCServiceProcess.queryOutputs");
ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
_args.add (UsRemoteValue.createSimpleValue (names));
try
{
UsRemoteValue _res = executeMethod (this, mth, _args);
return _res.getAnyDictionaryValue();
}
finally
{
}
}
@Override
public void initialize(final IPCServiceListener listener,
                       stringseq inputs,
                       stringseq outputs,
                       anydict args,
                       stringdict resources) throws CommunicationException
{
final UsGraniteMethod mth = findMethodByIndex(6);
if (mth == null) throw UsMethodNotFoundException.createError ("IPCServiceProcess.initialize");
ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(5);
// The listener is sent as an object value (a remote reference), while the sequences and
// dictionaries that follow are sent as simple values.
_args.add (UsRemoteValue.createObjectValue (listener));
_args.add (UsRemoteValue.createSimpleValue (inputs));
_args.add (UsRemoteValue.createSimpleValue (outputs));
_args.add (UsRemoteValue.createSimpleValue (args));
_args.add (UsRemoteValue.createSimpleValue (resources));
try
{
executeMethod (this, mth, _args);
return;
}
finally
{
}
}
@Override
public void start(IPCInputFeedType feedType, anydict args, stringseq outputs) throws CommunicationException
{
final UsGraniteMethod mth = findMethodByIndex(7);
if (mth == null) throw UsMethodNotFoundException.createError ("IPCServiceProcess.start");
ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(3);
// The feed type travels as its numeric getValue(), so a null feedType throws NullPointerException
// locally before any remote call.
_args.add (UsRemoteValue.createSimpleValue (feedType.getValue()));
_args.add (UsRemoteValue.createSimpleValue (args));
_args.add (UsRemoteValue.createSimpleValue (outputs));
try
{
executeMethod (this, mth, _args);
return;
}
finally
{
}
}
@Override
public void complete(anydict args) throws CommunicationException
{
final UsGraniteMethod mth = findMethodByIndex(8);
if (mth == null) throw UsMethodNotFoundException.createError ("IPCServiceProcess.complete");
ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
_args.add (UsRemoteValue.createSimpleValue (args));
try
{
executeMethod (this, mth, _args);
return;
}
finally
{
}
}
@Override
public void abort(anydict args) throws CommunicationException
{
final UsGraniteMethod mth = findMethodByIndex(9);
if (mth == null) throw UsMethodNotFoundException.createError ("IPCServiceProcess.abort");
ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
_args.add (UsRemoteValue.createSimpleValue (args));
try
{
executeMethod (this, mth, _args);
return;
}
finally
{
}
}
@Override
public void updateSeriesInputs(IPCListOfRecord inputs) throws CommunicationException
{
final UsGraniteMethod mth = findMethodByIndex(10);
if (mth == null) throw UsMethodNotFoundException.createError ("IPCServiceProcess.updateSeriesInputs");
ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
// The record list is passed as an object value, unlike the dictionary arguments of updateInputs.
_args.add (UsRemoteValue.createObjectValue (inputs));
try
{
executeMethod (this, mth, _args);
return;
}
finally
{
}
}
public static IPCServiceProcess getInstance (GxRemoteConnector connector) throws CommunicationException
{
// With no instance to ask, the static call uses the connector's session id as the registry table
// id and index 11, and executeMethod is given a null target object.
final UsGraniteMethod mth = findStMethodByIndex (connector.getSessionId(), 11);
if (mth == null) throw UsMethodNotFoundException.createError ("IPCServiceProcess.getInstance");
ArrayList<UsRemoteValue> _args = null;
try
{
UsRemoteValue _res = usxobject_rw.executeMethod (connector, null, mth, _args);
return (IPCServiceProcess) _res.getObjectValue();
}
finally
{
}
}
public String getCipTypeName() { return IPCServiceProcess.super.getCipTypeName(); }
    /**
     * Stays -1 until setClassId is called, which registerInterface does with the id the registry
     * table returns.
     */
    private static int ClassId = -1;
    public static int getClassIndex() { return ClassId; }
    public static void setClassId(int clsId) { ClassId = clsId; }
    public IPCServiceProcess_rw (RegistryTableId regTableId, int classId, long objId) { super (regTableId, classId, objId); }
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
/**
 * Synchronized because every proxy shares the static list and may build it on first use; a null
 * table returns the cached list unchanged (null if never built), otherwise initConversionTable
 * gets the current list and its result replaces the cache.
 */
private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables (UsInterfaceRegistryTable remRegTable)
{
if (remRegTable == null)
return ConversionTables;
ConversionTables = usxobject.initConversionTable (ConversionTables, remRegTable, IPCServiceProcess.getClassIndex(), "IPCServiceProcess");
return ConversionTables;
}
/**
 * Picks this remote table's entry from the shared list by using the table's own id as the list
 * index; a null table yields null, which callers treat as "method not found".
 */
private static UsInterfaceConversionTable getConversionTable (UsInterfaceRegistryTable remRegTable)
{
if (remRegTable == null)
return null;
ArrayList<UsInterfaceConversionTable> convTables = getConversionTables (remRegTable);
return convTables.get (remRegTable.getTableId());
}
/**
 * Each of the three steps can fail: an unknown table id, a missing conversion table or a missing
 * method all end in null here.
 */
private static UsGraniteMethod findStMethodByIndex (RegistryTableId remRegTableId, int methodInd)
{
UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById (remRegTableId);
if (remTable == null)
return null;
UsInterfaceConversionTable convTable = getConversionTable (remTable);
if (convTable == null)
return null;
return convTable.getConvertedMethod (methodInd);
}
/**
 * Instance calls resolve against the registry table this proxy was created with, so two proxies
 * from different tables may map the same index to different remote methods.
 */
private UsGraniteMethod findMethodByIndex (int methodInd)
{ return findStMethodByIndex (getRegTableId(), methodInd); }
    /**
     * Factory handed to UsGraniteInterface through reflection in getClassInterface, so its name
     * and parameter types must stay exactly (RegistryTableId, int, long).
     */
    public static IPCServiceProcess wrap (RegistryTableId tableId, int classId, long objId)
{ return new IPCServiceProcess_rw (tableId, classId, objId); }
//---------------------------- interface reflection --------------------------------
    private static UsGraniteInterface IPCServiceProcess_Interface = null;
    /**
     * Built on first call and cached; IPCService and IPCProcess descriptions are added as parents,
     * and each addMethod pairs the local name, the remote name and a static handler taking
     * (UsRemoteValue, UsRemoteValues), with getMethod throwing NoSuchMethodException if a handler
     * is absent.
     */
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
    {
        if (IPCServiceProcess_Interface == null)
        {
        IPCServiceProcess_Interface = new UsGraniteInterface("IPCServiceProcess", "svc::ServiceProcess",
                                                        IPCServiceProcess_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
        IPCServiceProcess_Interface.addParent(IPCService_rw.getClassInterface());
        IPCServiceProcess_Interface.addParent(IPCProcess_rw.getClassInterface());
// The indices 0 to 11 used by the call methods above line up with the order of these addMethod
// calls.
IPCServiceProcess_Interface.addMethod("getUUID", "UniversallyUniquellyIdentifieable__getUUID",
                                                                IPCUniversallyUniquellyIdentifieable_rw.class.getMethod("UniversallyUniquellyIdentifieable__getUUID",
                                                                                                         UsRemoteValue.class, UsRemoteValues.class));
IPCServiceProcess_Interface.addMethod("getProcessInfo", "Process__getProcessInfo",
                                                                IPCProcess_rw.class.getMethod("Process__getProcessInfo",
                                                                                                         UsRemoteValue.class, UsRemoteValues.class));
IPCServiceProcess_Interface.addMethod("stop", "Stoppable__stop_PO_1PAD_PC",
                                                                IPCStoppable_rw.class.getMethod("Stoppable__stop_PO_1PAD_PC",
                                                                                                         UsRemoteValue.class, UsRemoteValues.class));
IPCServiceProcess_Interface.addMethod("requestStateSnapshot", "Service__requestStateSnapshot",
                                                                IPCService_rw.class.getMethod("Service__requestStateSnapshot",
                                                                                                         UsRemoteValue.class, UsRemoteValues.class));
IPCServiceProcess_Interface.addMethod("updateInputs", "Service__updateInputs_PO_1PL_2PAD_PC",
                                                                IPCService_rw.class.getMethod("Service__updateInputs_PO_1PL_2PAD_PC",
                                                                                                         UsRemoteValue.class, UsRemoteValues.class));
IPCServiceProcess_Interface.addMethod("queryOutputs", "Service__queryOutputs_PO_1PSS_PC",
                                                                IPCService_rw.class.getMethod("Service__queryOutputs_PO_1PSS_PC",
                                                                                                         UsRemoteValue.class, UsRemoteValues.class));
IPCServiceProcess_Interface.addMethod("initialize", "Service__initialize_PO_1RServiceListener_2PSS_3PSS_4PAD_5PSD_PC",
                                                                IPCService_rw.class.getMethod("Service__initialize_PO_1RServiceListener_2PSS_3PSS_4PAD_5PSD_PC",
                                                                                                         UsRemoteValue.class, UsRemoteValues.class));
IPCServiceProcess_Interface.addMethod("start", "Service__start_PO_1RInputFeedType_2PAD_3PSS_PC",
                                                                IPCService_rw.class.getMethod("Service__start_PO_1RInputFeedType_2PAD_3PSS_PC",
                                                                                                         UsRemoteValue.class, UsRemoteValues.class));
IPCServiceProcess_Interface.addMethod("complete", "Service__complete_PO_1PAD_PC",
                                                                IPCService_rw.class.getMethod("Service__complete_PO_1PAD_PC",
                                                                                                         UsRemoteValue.class, UsRemoteValues.class));
IPCServiceProcess_Interface.addMethod("abort", "Service__abort_PO_1PAD_PC",
                                                                IPCService_rw.class.getMethod("Service__abort_PO_1PAD_PC",
                                                                                                         UsRemoteValue.class, UsRemoteValues.class));
IPCServiceProcess_Interface.addMethod("updateSeriesInputs", "Service__updateSeriesInputs_PO_1RListOfRecord_PC",
                                                                IPCService_rw.class.getMethod("Service__updateSeriesInputs_PO_1RListOfRecord_PC",
                                                                                                         UsRemoteValue.class, UsRemoteValues.class));
// The static getInstance is served by IPCServiceProcess_statics, which throws
// IllegalStateException unless an implementation has been set there.
IPCServiceProcess_Interface.addMethod("getInstance", "ServiceProcess__getInstance",
                                                                IPCServiceProcess_statics.class.getMethod("getInstance",
                                                                                                         UsRemoteValue.class, UsRemoteValues.class));
        }
            return IPCServiceProcess_Interface;
    }
/**
 * getClassInterface runs first so that a failed reflective lookup throws before anything is added
 * to the table.
 */
public static void registerInterface (UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
{
UsGraniteInterface iface = getClassInterface();
int id = regTable.addInterface(iface);
IPCServiceProcess_rw.setClassId(id);
}
}
