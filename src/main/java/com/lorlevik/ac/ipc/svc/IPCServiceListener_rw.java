/*
 * Implements a client-side proxy for the service listener and the static tables used to dispatch
 * its calls in both directions. Each proxy method looks up a method at a fixed index in the
 * conversion table for this object's registry table. It wraps the arguments as UsRemoteValue items
 * in parameter order and hands them to executeMethod. getClassInterface builds a
 * UsGraniteInterface once, naming each method and its static server-side handler, and
 * registerInterface adds it to a registry table and keeps the returned id. Each server-side
 * handler checks the target's type, unpacks arguments by position, calls the matching listener
 * method and returns null.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCInstanceState;
import com.lorlevik.ac.ipc.base.IPCStateListener;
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
 * An instance stands for a remote object identified by registry table id, class id and object id,
 * all passed on to usxobject_rw.
 */
public class IPCServiceListener_rw extends usxobject_rw implements IPCServiceListener, IPCStateListener 
{ 
public void reportStateChange(IPCInstanceState state, String reason) throws CommunicationException { 
 // The proxy methods use indexes 0 to 6 in the same order as the addMethod calls in
 // getClassInterface, so index 0 pairs with reportStateChange.
 UsGraniteMethod method = findMethodByIndex(0); 
 // findMethodByIndex returns null when the remote registry table or its conversion table is not
 // found, or when getConvertedMethod yields null; each proxy method reports that as
 // UsMethodNotFoundException.
 if(method == null) { 
  throw UsMethodNotFoundException.createError("IPCServiceListener.reportStateChange"); 
} 
 ArrayList<UsRemoteValue> args = new ArrayList<>(2); 
 // The state is sent as the simple value from getValue rather than as an object reference,
 // followed by the reason string.
 args.add(UsRemoteValue.createSimpleValue(state.getValue()));
 args.add(UsRemoteValue.createStringValue(reason));
 try { 
 executeMethod(this, method, args); 

} 
 finally { 
 } 
 } 
public void reportCreated(String instanceId, IPCService instance) throws CommunicationException { 
 UsGraniteMethod method = findMethodByIndex(1); 
 if(method == null) { 
  throw UsMethodNotFoundException.createError("IPCServiceListener.reportCreated"); 
} 
 ArrayList<UsRemoteValue> args = new ArrayList<>(2); 
 args.add(UsRemoteValue.createStringValue(instanceId));
 // The id is sent as a string and the service as an object value; the handler further down reads
 // them back in this order with getStringValue and getObjectValue.
 args.add(UsRemoteValue.createObjectValue(instance));
 try { 
 executeMethod(this, method, args); 

} 
 finally { 
 } 
 } 
public void reportFailed(String reason) throws CommunicationException { 
 UsGraniteMethod method = findMethodByIndex(2); 
 if(method == null) { 
  throw UsMethodNotFoundException.createError("IPCServiceListener.reportFailed"); 
} 
 ArrayList<UsRemoteValue> args = new ArrayList<>(1); 
 args.add(UsRemoteValue.createStringValue(reason));
 try { 
 executeMethod(this, method, args); 

} 
 finally { 
 } 
 } 
public void reportStateSnapshot(IPCServiceStateSnapshot stateSnapshot) throws CommunicationException { 
 UsGraniteMethod method = findMethodByIndex(3); 
 if(method == null) { 
  throw UsMethodNotFoundException.createError("IPCServiceListener.reportStateSnapshot"); 
} 
 ArrayList<UsRemoteValue> args = new ArrayList<>(1); 
 // The snapshot is sent as an object value, so the handler recovers it with getObjectValue and a
 // cast.
 args.add(UsRemoteValue.createObjectValue(stateSnapshot));
 try { 
 executeMethod(this, method, args); 

} 
 finally { 
 } 
 } 
public void updateOutputs(long timestamp, anydict outputs) throws CommunicationException { 
 UsGraniteMethod method = findMethodByIndex(4); 
 if(method == null) { 
  throw UsMethodNotFoundException.createError("IPCServiceListener.updateOutputs"); 
} 
 ArrayList<UsRemoteValue> args = new ArrayList<>(2); 
 // Both the timestamp and the dictionary go through createSimpleValue; the handler reads them back
 // with getLongValue and getAnyDictionaryValue.
 args.add(UsRemoteValue.createSimpleValue(timestamp));
 args.add(UsRemoteValue.createSimpleValue(outputs));
 try { 
 executeMethod(this, method, args); 

} 
 finally { 
 } 
 } 
public void subscribeToInputs(boolean subscribe) throws CommunicationException { 
 UsGraniteMethod method = findMethodByIndex(5); 
 if(method == null) { 
  throw UsMethodNotFoundException.createError("IPCServiceListener.subscribeToInputs"); 
} 
 ArrayList<UsRemoteValue> args = new ArrayList<>(1); 
 // The flag is the only argument, read back with getBoolValue on the far side.
 args.add(UsRemoteValue.createSimpleValue(subscribe));
 try { 
 executeMethod(this, method, args); 

} 
 finally { 
 } 
 } 
public void updateSeriesOutputs(IPCListOfRecord outputs) throws CommunicationException { 
 UsGraniteMethod method = findMethodByIndex(6); 
 if(method == null) { 
  throw UsMethodNotFoundException.createError("IPCServiceListener.updateSeriesOutputs"); 
} 
 ArrayList<UsRemoteValue> args = new ArrayList<>(1); 
 // The record list is sent as an object value, like the snapshot in reportStateSnapshot.
 args.add(UsRemoteValue.createObjectValue(outputs));
 try { 
 executeMethod(this, method, args); 

} 
 finally { 
 } 
 } 

@Override
public String getCipTypeName() { 
// Picks the IPCServiceListener default explicitly instead of leaving the choice to the other
// supertypes.
return IPCServiceListener.super.getCipTypeName();
} 

/***** Class registration **************************************************/

private static int ClassId = -1;
/**
 * Returns -1 until setClassId stores a real id, which registerInterface does.
 */
public static int getClassIndex() { return ClassId; }

public static void setClassId(int clsId) 
 { ClassId = clsId; }

/* Constructor should be public for normal work and static wrap() method */
public IPCServiceListener_rw(RegistryTableId regTableId, int classId, long objId) { 
 // Takes the same three values as wrap, which calls it.
 super(regTableId, classId, objId);  }


/***** Methods for translation **********************************************/

private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

/**
 * Synchronized because callers share the static list. A null table returns the current list
 * unchanged, which is null before the first initialisation. Otherwise the list is passed to
 * initConversionTable together with IPCServiceListener.getClassIndex(), not this class's ClassId,
 * and the result is stored.
 */
private static synchronized  ArrayList<UsInterfaceConversionTable> getConversionTables(
    UsInterfaceRegistryTable remRegTable)
{
 if(remRegTable == null)
  return ConversionTables;

 ConversionTables = usxobject.initConversionTable(ConversionTables,
  remRegTable, IPCServiceListener.getClassIndex(), "IPCServiceListener");

 return ConversionTables;
}

private static UsInterfaceConversionTable getConversionTable(
    UsInterfaceRegistryTable remRegTable)
{
 // Without a remote table there is no position to read, so null is returned before touching the
 // shared list.
 if(remRegTable == null)
  return null;

 ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
 // The list position equals the table id; ArrayList.get throws IndexOutOfBoundsException when the
 // id lies past the end.
 return convTables.get(remRegTable.getTableId());
}

/**
 * Resolves in a chain: table id to remote registry table, then to conversion table, then to
 * converted method. A null at any step returns null.
 */
static private UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd)
{
 UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
 if(remTable == null)
  return null;

 UsInterfaceConversionTable convTable = getConversionTable(remTable);
 if(convTable == null)
  return null;

 return convTable.getConvertedMethod(methodInd);
}

private UsGraniteMethod findMethodByIndex(int methodInd)
{
 // Uses this proxy's own table id, so proxies on different registry tables can get different
 // converted methods for the same index.
 return findStMethodByIndex(getRegTableId(), methodInd);
}

//Create a wrapper for a remote ServiceListener object
public static IPCServiceListener wrap(RegistryTableId tableId, int classId, long objId) {
 // getClassInterface finds this method by reflection with exactly these parameter types, so
 // renaming it or changing them makes getMethod throw NoSuchMethodException.
 return new IPCServiceListener_rw(tableId, classId, objId);
}

/****** Interface registration ****************************************************/

private static UsGraniteInterface IPCServiceListener_Interface = null;

/**
 * Built on the first call and cached in the static field, so later calls return the same object. A
 * handler missing from the reflected classes surfaces here as NoSuchMethodException.
 */
public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
{
 if(IPCServiceListener_Interface == null)
 {
  IPCServiceListener_Interface = new UsGraniteInterface(
      "IPCServiceListener", 
      "svc::ServiceListener" , 
      IPCServiceListener_rw.class.getMethod("wrap", 
      RegistryTableId.class, int.class, long.class));

  // The parent interface comes from IPCStateListener_rw.getClassInterface, which can throw the
  // same reflection exceptions.
  IPCServiceListener_Interface.addParent(IPCStateListener_rw.getClassInterface());

  // This handler is looked up on IPCStateListener_rw rather than on this class, since no such
  // handler is declared here.
  IPCServiceListener_Interface.addMethod(
      "reportStateChange", 
      "StateListener__reportStateChange_PO_1RInstanceState_2PS_PC",
      IPCStateListener_rw.class.getMethod(
      "StateListener__reportStateChange_PO_1RInstanceState_2PS_PC", 
      UsRemoteValue.class, UsRemoteValues.class));
  // Each remaining handler is looked up on this class by name with the (UsRemoteValue,
  // UsRemoteValues) parameters that every handler below declares.
  IPCServiceListener_Interface.addMethod(
      "reportCreated", 
      "ServiceListener__reportCreated_PO_1PS_2RService_PC",
      IPCServiceListener_rw.class.getMethod(
      "ServiceListener__reportCreated_PO_1PS_2RService_PC", 
      UsRemoteValue.class, UsRemoteValues.class));
  IPCServiceListener_Interface.addMethod(
      "reportFailed", 
      "ServiceListener__reportFailed_PO_1PS_PC",
      IPCServiceListener_rw.class.getMethod(
      "ServiceListener__reportFailed_PO_1PS_PC", 
      UsRemoteValue.class, UsRemoteValues.class));
  IPCServiceListener_Interface.addMethod(
      "reportStateSnapshot", 
      "ServiceListener__reportStateSnapshot_PO_1RServiceStateSnapshot_PC",
      IPCServiceListener_rw.class.getMethod(
      "ServiceListener__reportStateSnapshot_PO_1RServiceStateSnapshot_PC", 
      UsRemoteValue.class, UsRemoteValues.class));
  IPCServiceListener_Interface.addMethod(
      "updateOutputs", 
      "ServiceListener__updateOutputs_PO_1PL_2PAD_PC",
      IPCServiceListener_rw.class.getMethod(
      "ServiceListener__updateOutputs_PO_1PL_2PAD_PC", 
      UsRemoteValue.class, UsRemoteValues.class));
  IPCServiceListener_Interface.addMethod(
      "subscribeToInputs", 
      "ServiceListener__subscribeToInputs_PO_1PB_PC",
      IPCServiceListener_rw.class.getMethod(
      "ServiceListener__subscribeToInputs_PO_1PB_PC", 
      UsRemoteValue.class, UsRemoteValues.class));
  IPCServiceListener_Interface.addMethod(
      "updateSeriesOutputs", 
      "ServiceListener__updateSeriesOutputs_PO_1RListOfRecord_PC",
      IPCServiceListener_rw.class.getMethod(
      "ServiceListener__updateSeriesOutputs_PO_1RListOfRecord_PC", 
      UsRemoteValue.class, UsRemoteValues.class));
 }

 return IPCServiceListener_Interface;
}

/**
 * Register interface to interface registry table and store the assigned class index.
 */
public static void registerInterface(UsInterfaceRegistryTable regTable) 
            throws NoSuchMethodException, SecurityException
{
 UsGraniteInterface iface = getClassInterface();
 // The id assigned by the table is stored, and from then on getClassIndex returns it instead of
 // -1.
 int id = regTable.addInterface(iface);
 setClassId(id);
}

/***** Server-side wrappers definitions ******************************************************/

//reportStateChange method is defined in parent - IPCStateListener_rw class

public static UsRemoteValue ServiceListener__reportCreated_PO_1PS_2RService_PC( 
      UsRemoteValue remoteObj, UsRemoteValues remoteArgs) 
     throws CommunicationException { 
// The instanceof test rejects a null target as well as one of the wrong type, throwing
// UsInvalidObjectTypeException that names this handler.
Object obj = remoteObj.getObjectValue(); 
if(!(obj instanceof IPCServiceListener)) { 
 throw UsInvalidObjectTypeException.createError("IPCServiceListener_rw.ServiceListener__reportCreated_PO_1PS_2RService_PC"); 
}
String instanceId = remoteArgs.get(0).getStringValue();
// Arguments are read by position in the order reportCreated sent them; the cast throws
// ClassCastException if argument 1 is not an IPCService.
IPCService instance = (IPCService) remoteArgs.get(1).getObjectValue();

((IPCServiceListener) obj).reportCreated(instanceId, instance);
// Null is the result for a method with no return value; every handler here does the same.
return null;
}

public static UsRemoteValue ServiceListener__reportFailed_PO_1PS_PC( 
      UsRemoteValue remoteObj, UsRemoteValues remoteArgs) 
     throws CommunicationException { 
Object obj = remoteObj.getObjectValue(); 
if(!(obj instanceof IPCServiceListener)) { 
 throw UsInvalidObjectTypeException.createError("IPCServiceListener_rw.ServiceListener__reportFailed_PO_1PS_PC"); 
}
// The reason is the single argument at position 0.
String reason = remoteArgs.get(0).getStringValue();

((IPCServiceListener) obj).reportFailed(reason);
return null;
}

public static UsRemoteValue ServiceListener__reportStateSnapshot_PO_1RServiceStateSnapshot_PC( 
      UsRemoteValue remoteObj, UsRemoteValues remoteArgs) 
     throws CommunicationException { 
Object obj = remoteObj.getObjectValue(); 
if(!(obj instanceof IPCServiceListener)) { 
 throw UsInvalidObjectTypeException.createError("IPCServiceListener_rw.ServiceListener__reportStateSnapshot_PO_1RServiceStateSnapshot_PC"); 
}
// The cast throws ClassCastException if the object at position 0 is not a snapshot.
IPCServiceStateSnapshot stateSnapshot = (IPCServiceStateSnapshot) remoteArgs.get(0).getObjectValue();

((IPCServiceListener) obj).reportStateSnapshot(stateSnapshot);
return null;
}

public static UsRemoteValue ServiceListener__updateOutputs_PO_1PL_2PAD_PC( 
      UsRemoteValue remoteObj, UsRemoteValues remoteArgs) 
     throws CommunicationException { 
Object obj = remoteObj.getObjectValue(); 
if(!(obj instanceof IPCServiceListener)) { 
 throw UsInvalidObjectTypeException.createError("IPCServiceListener_rw.ServiceListener__updateOutputs_PO_1PL_2PAD_PC"); 
}
// Position 0 holds the timestamp and position 1 the dictionary, matching the order in
// updateOutputs.
long timestamp = remoteArgs.get(0).getLongValue();
anydict outputs = remoteArgs.get(1).getAnyDictionaryValue();

((IPCServiceListener) obj).updateOutputs(timestamp, outputs);
return null;
}

public static UsRemoteValue ServiceListener__subscribeToInputs_PO_1PB_PC( 
      UsRemoteValue remoteObj, UsRemoteValues remoteArgs) 
     throws CommunicationException { 
Object obj = remoteObj.getObjectValue(); 
if(!(obj instanceof IPCServiceListener)) { 
 throw UsInvalidObjectTypeException.createError("IPCServiceListener_rw.ServiceListener__subscribeToInputs_PO_1PB_PC"); 
}
// The flag sent by subscribeToInputs is read back as a boolean from position 0.
boolean subscribe = remoteArgs.get(0).getBoolValue();

((IPCServiceListener) obj).subscribeToInputs(subscribe);
return null;
}

public static UsRemoteValue ServiceListener__updateSeriesOutputs_PO_1RListOfRecord_PC( 
      UsRemoteValue remoteObj, UsRemoteValues remoteArgs) 
     throws CommunicationException { 
Object obj = remoteObj.getObjectValue(); 
if(!(obj instanceof IPCServiceListener)) { 
 throw UsInvalidObjectTypeException.createError("IPCServiceListener_rw.ServiceListener__updateSeriesOutputs_PO_1RListOfRecord_PC"); 
}
// The cast throws ClassCastException if the object at position 0 is not an IPCListOfRecord.
IPCListOfRecord outputs = (IPCListOfRecord) remoteArgs.get(0).getObjectValue();

((IPCServiceListener) obj).updateSeriesOutputs(outputs);
return null;
}
} // class IPCServiceListener_rw
