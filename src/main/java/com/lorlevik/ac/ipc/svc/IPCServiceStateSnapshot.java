/*
 * Value type for a running service's state: uptime and average request time in milliseconds, the
 * request count and an instance state. The interface supplies factories and registration, and its
 * nested class holds the fields, offers chained setters and converts them to and from a binary
 * stream by attribute name. The names written in writeAttributes, read in readNextAttribute and
 * listed in getClassInterface must stay identical.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCInstanceState;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsGraniteImmutableInterface;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.exceptions.UnknownAttributeException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.usxobject;

import java.io.IOException;

/**
* Represents current state of a running Service (like Metric Processor).
*/

@HtmlDocumented (modelInterfaceName = "ServiceStateSnapshot")
public interface IPCServiceStateSnapshot extends usxobject
{
/**
 * Creates a new instance.
 * @return new IPCServiceStateSnapshot.
 */
public static IPCServiceStateSnapshot_immutable create()
{
// Gives 0 for both counters, 0.0 for the average and a null state until setters or
// readNextAttribute fill them in.
return new IPCServiceStateSnapshot_immutable();
}
public static IPCServiceStateSnapshot_immutable create(long pTimeUpMSecs, long pRequestsCount, double pAverageRequestTimeMSecs, IPCInstanceState pState)
{
return new IPCServiceStateSnapshot_immutable (pTimeUpMSecs, pRequestsCount, pAverageRequestTimeMSecs, pState);
}
/**
* How much time passed (msecs) from Worker thread start.
*/
public long getTimeUpMSecs();
/**
 * Requests processed so far.
 */
public long getRequestsCount();
/**
 * Gets AverageRequestTimeMSecs.
 */
public double getAverageRequestTimeMSecs();
/**
 * Current state of the Service Instance.
 */
public IPCInstanceState getState();
public default String getCipTypeName() { return "IPCServiceStateSnapshot"; }
public default boolean isImmutable() { return true; }
public default int getClassId() { return getClassIndex(); }
// The interface's class index comes from this Registrator, which is keyed by the nested class's
// binary name; the nested class keeps a separate ClassId set by its own registerInterface.
ClassRegistrator Registrator = new ClassRegistrator ("com.lorlevik.ac.ipc.svc.IPCServiceStateSnapshot$IPCServiceStateSnapshot_immutable");
public static int getClassIndex() { return Registrator.getClassIndex(); }
public static void setClassId (int clsId) { Registrator.setClassId (clsId); }
public default int getBinS11nTypeId() { return getClassId(); }
public static void registerInterface (UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
{ Registrator.registerInterface (regTable); }

/**
* Represents current state of a running Service (like Metric Processor).
*/

public static class IPCServiceStateSnapshot_immutable implements IPCServiceStateSnapshot
{
private long mTimeUpMSecs;
private long mRequestsCount;
private double mAverageRequestTimeMSecs;
private IPCInstanceState mState;
/**
 * Starts at 0 and is replaced by the id from the registry table in registerInterface.
 */
private static int ClassId = 0;
/**
* Creates a new instance.
*/
public IPCServiceStateSnapshot_immutable() { super(); }
/**
 * Creates a new instance with specified attribute values.
 */
public IPCServiceStateSnapshot_immutable(long pTimeUpMSecs, long pRequestsCount, double pAverageRequestTimeMSecs, IPCInstanceState pState)
{
super();
mTimeUpMSecs = pTimeUpMSecs;
mRequestsCount = pRequestsCount;
mAverageRequestTimeMSecs = pAverageRequestTimeMSecs;
mState = pState;
}
/**
* How much time passed (msecs) from Worker thread start.
*/
public long getTimeUpMSecs() { return mTimeUpMSecs; }
/**
 * Requests processed so far.
 */
public long getRequestsCount() { return mRequestsCount; }
/**
 * Gets AverageRequestTimeMSecs.
 */
public double getAverageRequestTimeMSecs() { return mAverageRequestTimeMSecs; }
/**
 * Current state of the Service Instance.
 */
public IPCInstanceState getState() { return mState; }

/**
 * Each setter changes this instance and returns it, so calls chain:
 * create().TimeUpMSecs(1500).RequestsCount(3) gives uptime 1500 and count 3, with average 0.0 and
 * a null state.
 */
public IPCServiceStateSnapshot_immutable TimeUpMSecs (long pTimeUpMSecs) { mTimeUpMSecs = pTimeUpMSecs; return this; }
public IPCServiceStateSnapshot_immutable RequestsCount (long pRequestsCount) { mRequestsCount = pRequestsCount; return this; }
public IPCServiceStateSnapshot_immutable AverageRequestTimeMSecs (double pAverageRequestTimeMSecs) { mAverageRequestTimeMSecs = pAverageRequestTimeMSecs; return this; }
public IPCServiceStateSnapshot_immutable State (IPCInstanceState pState) { mState = pState; return this; }
//---------------------------- interface reflection --------------------------------
private static UsGraniteImmutableInterface IPCServiceStateSnapshot_Interface = null;
public int getClassId() { return getClassIndex(); }
public static int getClassIndex() { return ClassId; }
public static void setClassId(int clsId) { ClassId = clsId; }
/**
 * Built once on first call; the no-argument create() is registered as the factory, and the four
 * attribute names follow the order in which writeAttributes emits them.
 */
public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
{
if (IPCServiceStateSnapshot_Interface == null)
{
IPCServiceStateSnapshot_Interface = new UsGraniteImmutableInterface("IPCServiceStateSnapshot", "svc::ServiceStateSnapshot",
IPCServiceStateSnapshot.class.getMethod("create"));
IPCServiceStateSnapshot_Interface.addAttribute("TimeUpMSecs");
IPCServiceStateSnapshot_Interface.addAttribute("RequestsCount");
IPCServiceStateSnapshot_Interface.addAttribute("AverageRequestTimeMSecs");
IPCServiceStateSnapshot_Interface.addAttribute("State");
}
return IPCServiceStateSnapshot_Interface;
}
public static void registerInterface (UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
{
final UsGraniteInterface iface = getClassInterface();
final int id = regTable.addInterface (iface);
setClassId (id);
}
//---------------------------- immutable attributes --------------------------------
public int writeAttributes (BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException
{
// Writes the type id, then for each attribute a byte 97, its name and its value; the returned 0 is
// constant.
out.writeBasicTypeId (73);
out.writeByte (97);
BinSerializationHelper.SerializeString ("TimeUpMSecs", out);
BinSerializationHelper.SerializeLong (this.mTimeUpMSecs, out);
out.writeByte (97);
BinSerializationHelper.SerializeString ("RequestsCount", out);
BinSerializationHelper.SerializeLong (this.mRequestsCount, out);
out.writeByte (97);
BinSerializationHelper.SerializeString ("AverageRequestTimeMSecs", out);
BinSerializationHelper.SerializeDouble (this.mAverageRequestTimeMSecs, out);
// A null state is skipped entirely, so a reader keeps whatever state it already had, which is null
// for a fresh instance.
if (this.mState != null)
{
out.writeByte (97);
BinSerializationHelper.SerializeString ("State", out);
// The enum travels as its integer value and is restored with IPCInstanceState.getByValue.
BinSerializationHelper.SerializeInteger (this.mState.getValue(), out);
}
return 0;
}
public void readNextAttribute (BinaryInputStream inp) throws Exception
{
// Each call consumes one name and the value after it; names are compared exactly, case included.
final String _attrName = BinDeserializationHelper.DeserializeString (inp);
if (_attrName.equals("TimeUpMSecs"))
{
mTimeUpMSecs = BinDeserializationHelper.DeserializeLong(inp);
return;
}
if (_attrName.equals("RequestsCount"))
{
mRequestsCount = BinDeserializationHelper.DeserializeLong(inp);
return;
}
if (_attrName.equals("AverageRequestTimeMSecs"))
{
// DeserializeReal pairs with SerializeDouble on the write side.
mAverageRequestTimeMSecs = BinDeserializationHelper.DeserializeReal(inp);
return;
}
if (_attrName.equals("State"))
{
mState = IPCInstanceState.getByValue (BinDeserializationHelper.DeserializeInteger(inp));
return;
}
// The name has already been read but its value has not, so the value's bytes are still unread in
// the stream when this throws.
throw new UnknownAttributeException ("IPCServiceStateSnapshot", _attrName);
}
}
}
