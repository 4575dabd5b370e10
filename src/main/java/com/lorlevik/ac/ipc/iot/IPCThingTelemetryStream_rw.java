/*
 * Lets code call a remote IPCThingTelemetryStream as a local object, and lets a local
 * implementation be called from the remote side through static stubs. On the calling side, each
 * interface method does three things. It looks up its remote method by a fixed index through a
 * conversion table kept per remote registry table. It packs its parameters into a list of
 * UsRemoteValue in declared order. It then calls executeMethod and converts the returned value. On
 * the serving side, getClassInterface builds the interface description once and binds each method
 * name to a static stub found by reflection. Each stub unpacks the arguments in the same order and
 * calls the target object. registerInterface must run before proxies resolve methods, because it
 * stores the class id that the rest of the static state depends on.
 */
package com.lorlevik.ac.ipc.iot;

import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.usxobject_rw;

/**
 * Proxy type handed out by wrap; all remote state (registry table id, class id, object id) lives
 * in the usxobject_rw base.
 */
public class IPCThingTelemetryStream_rw
extends usxobject_rw
implements IPCThingTelemetryStream
{
  /**
   * Uses method index 0 and sends no arguments; the returned value is read as an object and cast
   * to IPCThingTelemetryInfo.
   */
  public IPCThingTelemetryInfo getTelemetryInfo()
  throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
         IPCIotException
  {
    // The indexes 0 to 7 used by the proxy methods follow the same order in which
    // getClassInterface adds the methods, so adding or reordering a method needs both places kept
    // in step.
    com.lorlevik.granitex.UsGraniteMethod method = findMethodByIndex(0);
    // A null method means the remote registry table, its conversion table, or the converted entry
    // at this index could not be found; the exception names the interface method for the caller.
    if ( null==method )
      throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException.createError("IPCThingTelemetryStream.getTelemetryInfo");
    
    
    // A method without parameters passes null instead of an empty list.
    java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = null;
    try {
      com.lorlevik.granitex.connector.UsRemoteValue result = executeMethod(this,method, args);
      // A null object value passes through the cast as null; an object of another type fails with
      // ClassCastException.
      return (IPCThingTelemetryInfo)(result.getObjectValue());
    }
    
    catch (Throwable ex) { throw ex; }
  }
  
  /**
   * Uses method index 1 and sends the timestamp as a single long argument.
   */
  public IPCThingTelemetryRecord getRecordByTimestamp(long timestamp)
  throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
         IPCIotException
  {
    com.lorlevik.granitex.UsGraniteMethod method = findMethodByIndex(1);
    if ( null==method )
      throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException.createError("IPCThingTelemetryStream.getRecordByTimestamp");
    
    
    // List capacity matches the argument count; the stub on the other side reads this value as
    // args.get(0).getLongValue().
    java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(1);
    args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(timestamp));
    
    try {
      com.lorlevik.granitex.connector.UsRemoteValue result = executeMethod(this,method, args);
      return (IPCThingTelemetryRecord)(result.getObjectValue());
    }
    
    catch (Throwable ex) { throw ex; }
  }
  
  /**
   * Uses method index 2 and sends the index as a single int argument.
   */
  public IPCThingTelemetryRecord getRecordByIndex(int index)
  throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
         IPCIotException
  {
    com.lorlevik.granitex.UsGraniteMethod method = findMethodByIndex(2);
    if ( null==method )
      throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException.createError("IPCThingTelemetryStream.getRecordByIndex");
    
    
    java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(1);
    // Packed as an int, and the matching stub reads it back with getIntValue.
    args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(index));
    
    try {
      com.lorlevik.granitex.connector.UsRemoteValue result = executeMethod(this,method, args);
      return (IPCThingTelemetryRecord)(result.getObjectValue());
    }
    
    catch (Throwable ex) { throw ex; }
  }
  
  /**
   * Uses method index 3 and sends no arguments; the result is cast to the list type
   * IPCListOfThingTelemetryRecord.
   */
  public IPCListOfThingTelemetryRecord getAllRecords()
  throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
         IPCIotException
  {
    com.lorlevik.granitex.UsGraniteMethod method = findMethodByIndex(3);
    if ( null==method )
      throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException.createError("IPCThingTelemetryStream.getAllRecords");
    
    
    java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = null;
    try {
      com.lorlevik.granitex.connector.UsRemoteValue result = executeMethod(this,method, args);
      return (IPCListOfThingTelemetryRecord)(result.getObjectValue());
    }
    
    catch (Throwable ex) { throw ex; }
  }
  
  /**
   * Uses method index 4 and sends the start timestamp first, then the end timestamp.
   */
  public IPCListOfThingTelemetryRecord getRecordsForTimeInterval(long startTimestamp,
                                                                 long endTimestamp)
  throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
         IPCIotException
  {
    com.lorlevik.granitex.UsGraniteMethod method = findMethodByIndex(4);
    if ( null==method )
      throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException.createError("IPCThingTelemetryStream.getRecordsForTimeInterval");
    
    
    java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(2);
    // The order matters, because the stub reads position 0 as the start and position 1 as the end;
    // swapping these two lines would swap the interval bounds on the remote side.
    args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(startTimestamp));
    args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(endTimestamp));
    
    try {
      com.lorlevik.granitex.connector.UsRemoteValue result = executeMethod(this,method, args);
      return (IPCListOfThingTelemetryRecord)(result.getObjectValue());
    }
    
    catch (Throwable ex) { throw ex; }
  }
  
  /**
   * Uses method index 5 and sends startIndexIncl first, then endIndexExcl, both as ints; the
   * values are passed through unchanged and never checked here.
   */
  public IPCListOfThingTelemetryRecord getRecordsForIndexRange(int startIndexIncl,
                                                               int endIndexExcl)
  throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
         IPCIotException
  {
    com.lorlevik.granitex.UsGraniteMethod method = findMethodByIndex(5);
    if ( null==method )
      throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException.createError("IPCThingTelemetryStream.getRecordsForIndexRange");
    
    
    java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(2);
    args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(startIndexIncl));
    args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(endIndexExcl));
    
    try {
      com.lorlevik.granitex.connector.UsRemoteValue result = executeMethod(this,method, args);
      return (IPCListOfThingTelemetryRecord)(result.getObjectValue());
    }
    
    catch (Throwable ex) { throw ex; }
  }
  
  /**
   * Uses method index 6 and sends one long timestamp. Unlike the other getters, it reads the
   * result as an any-dictionary value rather than an object, which matches the stub wrapping its
   * result with createSimpleValue.
   */
  public com.lorlevik.cipjava.anydict pullProperties(long timestamp)
  throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
         IPCIotException
  {
    com.lorlevik.granitex.UsGraniteMethod method = findMethodByIndex(6);
    if ( null==method )
      throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException.createError("IPCThingTelemetryStream.pullProperties");
    
    
    java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(1);
    args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(timestamp));
    
    try {
      com.lorlevik.granitex.connector.UsRemoteValue result = executeMethod(this,method, args);
      return result.getAnyDictionaryValue();
    }
    
    catch (Throwable ex) { throw ex; }
  }
  
  /**
   * Uses method index 7 and sends the timestamp, then the properties dictionary. The remote call's
   * result is ignored, and the matching stub returns null.
   */
  public void pushProperties(long timestamp,
                             com.lorlevik.cipjava.anydict properties)
  throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
         IPCIotException
  {
    com.lorlevik.granitex.UsGraniteMethod method = findMethodByIndex(7);
    if ( null==method )
      throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException.createError("IPCThingTelemetryStream.pushProperties");
    
    
    java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(2);
    args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(timestamp));
    args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(properties));
    
    try {
      executeMethod(this,method, args);
    }
    
    catch (Throwable ex) { throw ex; }
  }
  
  
  /**
   * Holds -1 until setClassId stores the id that regTable.addInterface returned in
   * registerInterface.
   */
  private static int ClassId=-1;
  public static int getClassIndex() { return ClassId; }
  public static void setClassId(int clsId) { ClassId = clsId; }  
  
  /**
   * Used by wrap to build a proxy for one remote object; the three values go straight to
   * usxobject_rw.
   */
  public IPCThingTelemetryStream_rw(com.lorlevik.granitex.RegistryTableId regTableId,
                                    int classId,
                                    long objId)
  {
    super(regTableId,classId,objId);
  }
  
  /**
   * Conversion tables shared by all proxies of this class; getConversionTable indexes the list by
   * remote registry table id.
   */
  private static java.util.ArrayList<com.lorlevik.granitex.UsInterfaceConversionTable> ConversionTables = null;
  
  /**
   * Synchronized so that concurrent proxies do not build the shared list at the same time. A null
   * table returns the current list, possibly null, without building anything. Otherwise the
   * current list goes to initConversionTable together with the class index and interface name, and
   * the returned list replaces it.
   */
  private static synchronized java.util.ArrayList<com.lorlevik.granitex.UsInterfaceConversionTable> getConversionTables(com.lorlevik.granitex.UsInterfaceRegistryTable remRegTable) {
    if ( null==remRegTable )
      return ConversionTables;
    
    ConversionTables = usxobject.initConversionTable(ConversionTables,
                                                     remRegTable,
                                                     IPCThingTelemetryStream.getClassIndex(),
                                                     "IPCThingTelemetryStream");
    
    
    return ConversionTables;
  }
  
  
  /**
   * Returns null for a null table. Otherwise it returns the entry at that table's id, relying on
   * initConversionTable to produce a list long enough for that id, since ArrayList.get throws
   * IndexOutOfBoundsException otherwise.
   */
  private static com.lorlevik.granitex.UsInterfaceConversionTable getConversionTable(com.lorlevik.granitex.UsInterfaceRegistryTable remRegTable) {
    if ( null==remRegTable )
      return null;
    
    java.util.ArrayList<com.lorlevik.granitex.UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
    return convTables.get(remRegTable.getTableId());
  }
  
  /**
   * Resolves a registry table id to the remote table and then to its conversion table. Each
   * missing step returns null, which callers turn into UsMethodNotFoundException.
   */
  private static com.lorlevik.granitex.UsGraniteMethod findStMethodByIndex(com.lorlevik.granitex.RegistryTableId remRegTableId, int methodInd) {
    com.lorlevik.granitex.UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
    if ( null==remTable )
      return null;
    
    
    com.lorlevik.granitex.UsInterfaceConversionTable convTable = getConversionTable(remTable);
    if ( null==convTable )
      return null;
    
    return convTable.getConvertedMethod(methodInd);
  }    
  
  /**
   * Resolves against the registry table id of this proxy instance, so proxies bound to different
   * remote tables can map the same index to different converted methods.
   */
  private com.lorlevik.granitex.UsGraniteMethod findMethodByIndex(int methodInd) {
    return findStMethodByIndex(getRegTableId(),methodInd);
  }
  
  
  /**
   * Factory that getClassInterface finds by reflection with the exact parameter types
   * (RegistryTableId, int, long); changing this signature makes getMethod throw
   * NoSuchMethodException.
   */
  public static com.lorlevik.ac.ipc.iot.IPCThingTelemetryStream wrap(com.lorlevik.granitex.RegistryTableId tableId,
                                                                int classId,
                                                                long objId) 
  {
    return new com.lorlevik.ac.ipc.iot.IPCThingTelemetryStream_rw(tableId,classId,objId);
  }    
  
  /**
   * Built lazily by getClassInterface and then returned unchanged on every later call.
   */
  private static com.lorlevik.granitex.UsGraniteInterface IPCThingTelemetryStream_Interface = null;
  
  /**
   * Builds the interface description on first call and caches it. Any stub whose name or parameter
   * types no longer match makes getMethod throw NoSuchMethodException, and the build stops at that
   * point.
   */
  public static com.lorlevik.granitex.UsGraniteInterface getClassInterface() 
    throws java.lang.NoSuchMethodException, java.lang.SecurityException
  {
    if ( IPCThingTelemetryStream_Interface==null ) {
      // Pairs the Java interface name with the remote model name "iot::ThingTelemetryStream" and
      // with the wrap factory used to create proxies.
      IPCThingTelemetryStream_Interface = new com.lorlevik.granitex.UsGraniteInterface("IPCThingTelemetryStream",
                                                                                  "iot::ThingTelemetryStream",
                                                                                  IPCThingTelemetryStream_rw.class.getMethod("wrap",
                                                                                                                             new Class<?>[] { 
                                                                                                                             com.lorlevik.granitex.RegistryTableId.class, 
                                                                                                                             Integer.TYPE, 
                                                                                                                             Long.TYPE 
                                                                                  }) );		
      
      // Each addMethod binds an interface method name to a stub name and to the reflected static
      // stub, which must take (UsRemoteValue, UsRemoteValues). The stub name given as a string
      // must equal the Java method name passed to getMethod.
      IPCThingTelemetryStream_Interface.addMethod("getTelemetryInfo",
                                                  "ThingTelemetryStream__getTelemetryInfo",
                                                  IPCThingTelemetryStream_rw.class.getMethod("ThingTelemetryStream__getTelemetryInfo",
                                                                                            new Class<?>[] { 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValue.class, 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValues.class 
                                                  })
                                                 );    
      IPCThingTelemetryStream_Interface.addMethod("getRecordByTimestamp",
                                                  "ThingTelemetryStream__getRecordByTimestamp_PO_1PL_PC",
                                                  IPCThingTelemetryStream_rw.class.getMethod("ThingTelemetryStream__getRecordByTimestamp_PO_1PL_PC",
                                                                                            new Class<?>[] { 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValue.class, 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValues.class 
                                                  })
                                                 );    
      IPCThingTelemetryStream_Interface.addMethod("getRecordByIndex",
                                                  "ThingTelemetryStream__getRecordByIndex_PO_1PI_PC",
                                                  IPCThingTelemetryStream_rw.class.getMethod("ThingTelemetryStream__getRecordByIndex_PO_1PI_PC",
                                                                                            new Class<?>[] { 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValue.class, 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValues.class 
                                                  })
                                                 );    
      IPCThingTelemetryStream_Interface.addMethod("getAllRecords",
                                                  "ThingTelemetryStream__getAllRecords",
                                                  IPCThingTelemetryStream_rw.class.getMethod("ThingTelemetryStream__getAllRecords",
                                                                                            new Class<?>[] { 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValue.class, 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValues.class 
                                                  })
                                                 );    
      IPCThingTelemetryStream_Interface.addMethod("getRecordsForTimeInterval",
                                                  "ThingTelemetryStream__getRecordsForTimeInterval_PO_1PL_2PL_PC",
                                                  IPCThingTelemetryStream_rw.class.getMethod("ThingTelemetryStream__getRecordsForTimeInterval_PO_1PL_2PL_PC",
                                                                                            new Class<?>[] { 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValue.class, 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValues.class 
                                                  })
                                                 );    
      IPCThingTelemetryStream_Interface.addMethod("getRecordsForIndexRange",
                                                  "ThingTelemetryStream__getRecordsForIndexRange_PO_1PI_2PI_PC",
                                                  IPCThingTelemetryStream_rw.class.getMethod("ThingTelemetryStream__getRecordsForIndexRange_PO_1PI_2PI_PC",
                                                                                            new Class<?>[] { 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValue.class, 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValues.class 
                                                  })
                                                 );    
      IPCThingTelemetryStream_Interface.addMethod("pullProperties",
                                                  "ThingTelemetryStream__pullProperties_PO_1PL_PC",
                                                  IPCThingTelemetryStream_rw.class.getMethod("ThingTelemetryStream__pullProperties_PO_1PL_PC",
                                                                                            new Class<?>[] { 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValue.class, 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValues.class 
                                                  })
                                                 );    
      IPCThingTelemetryStream_Interface.addMethod("pushProperties",
                                                  "ThingTelemetryStream__pushProperties_PO_1PL_2PAD_PC",
                                                  IPCThingTelemetryStream_rw.class.getMethod("ThingTelemetryStream__pushProperties_PO_1PL_2PAD_PC",
                                                                                            new Class<?>[] { 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValue.class, 
                                                                                            com.lorlevik.granitex.connector.UsRemoteValues.class 
                                                  })
                                                 );    
      
      
    }
    
    // Later calls skip the build and return this same cached object.
    return IPCThingTelemetryStream_Interface;
  }
  
  /**
   * Adds the interface to the given registry table and stores the returned id in ClassId. Calling
   * it again on another table overwrites the stored id with the newer one.
   */
  public static void registerInterface(com.lorlevik.granitex.UsInterfaceRegistryTable regTable)
    throws java.lang.NoSuchMethodException, java.lang.SecurityException
  {
    com.lorlevik.granitex.UsGraniteInterface iface = getClassInterface();
    int id = regTable.addInterface(iface);
    setClassId(id);	
  }
  
  /**
   * Stub for index 0. It rejects a target whose object does not implement IPCThingTelemetryStream,
   * ignores args, and wraps the result as an object value.
   */
  public static com.lorlevik.granitex.connector.UsRemoteValue ThingTelemetryStream__getTelemetryInfo(com.lorlevik.granitex.connector.UsRemoteValue target,
                                                                                               com.lorlevik.granitex.connector.UsRemoteValues args)
    throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
           IPCIotException
  {
    java.lang.Object obj = target.getObjectValue();
    // This check runs before any argument is read, so a wrong target fails with
    // UsInvalidObjectTypeException naming this stub.
    if ( !(obj instanceof com.lorlevik.ac.ipc.iot.IPCThingTelemetryStream) ) {
      throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException.createError("IPCThingTelemetryStream_rw.ThingTelemetryStream__getTelemetryInfo");
    }
    
    IPCThingTelemetryInfo result = ((IPCThingTelemetryStream)obj).getTelemetryInfo();
    
    return com.lorlevik.granitex.connector.UsRemoteValue.createObjectValue(result);
  }
  
  public static com.lorlevik.granitex.connector.UsRemoteValue ThingTelemetryStream__getRecordByTimestamp_PO_1PL_PC(com.lorlevik.granitex.connector.UsRemoteValue target,
                                                                                                              com.lorlevik.granitex.connector.UsRemoteValues args)
    throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
           IPCIotException
  {
    java.lang.Object obj = target.getObjectValue();
    if ( !(obj instanceof com.lorlevik.ac.ipc.iot.IPCThingTelemetryStream) ) {
      throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException.createError("IPCThingTelemetryStream_rw.ThingTelemetryStream__getRecordByTimestamp_PO_1PL_PC");
    }
    
    // Reads position 0 as a long, matching the single value packed by the proxy
    // getRecordByTimestamp.
    long param_timestamp = args.get(0).getLongValue();
    
    IPCThingTelemetryRecord result = ((IPCThingTelemetryStream)obj).getRecordByTimestamp(param_timestamp);
    
    return com.lorlevik.granitex.connector.UsRemoteValue.createObjectValue(result);
  }
  
  public static com.lorlevik.granitex.connector.UsRemoteValue ThingTelemetryStream__getRecordByIndex_PO_1PI_PC(com.lorlevik.granitex.connector.UsRemoteValue target,
                                                                                                          com.lorlevik.granitex.connector.UsRemoteValues args)
    throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
           IPCIotException
  {
    java.lang.Object obj = target.getObjectValue();
    if ( !(obj instanceof com.lorlevik.ac.ipc.iot.IPCThingTelemetryStream) ) {
      throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException.createError("IPCThingTelemetryStream_rw.ThingTelemetryStream__getRecordByIndex_PO_1PI_PC");
    }
    
    // Reads position 0 as an int, matching the proxy getRecordByIndex.
    int param_index = args.get(0).getIntValue();
    
    IPCThingTelemetryRecord result = ((IPCThingTelemetryStream)obj).getRecordByIndex(param_index);
    
    return com.lorlevik.granitex.connector.UsRemoteValue.createObjectValue(result);
  }
  
  /**
   * Stub for getAllRecords; it takes no arguments and wraps the returned list as an object value.
   */
  public static com.lorlevik.granitex.connector.UsRemoteValue ThingTelemetryStream__getAllRecords(com.lorlevik.granitex.connector.UsRemoteValue target,
                                                                                             com.lorlevik.granitex.connector.UsRemoteValues args)
    throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
           IPCIotException
  {
    java.lang.Object obj = target.getObjectValue();
    if ( !(obj instanceof com.lorlevik.ac.ipc.iot.IPCThingTelemetryStream) ) {
      throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException.createError("IPCThingTelemetryStream_rw.ThingTelemetryStream__getAllRecords");
    }
    
    IPCListOfThingTelemetryRecord result = ((IPCThingTelemetryStream)obj).getAllRecords();
    
    return com.lorlevik.granitex.connector.UsRemoteValue.createObjectValue(result);
  }
  
  public static com.lorlevik.granitex.connector.UsRemoteValue ThingTelemetryStream__getRecordsForTimeInterval_PO_1PL_2PL_PC(com.lorlevik.granitex.connector.UsRemoteValue target,
                                                                                                                        com.lorlevik.granitex.connector.UsRemoteValues args)
    throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
           IPCIotException
  {
    java.lang.Object obj = target.getObjectValue();
    if ( !(obj instanceof com.lorlevik.ac.ipc.iot.IPCThingTelemetryStream) ) {
      throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException.createError("IPCThingTelemetryStream_rw.ThingTelemetryStream__getRecordsForTimeInterval_PO_1PL_2PL_PC");
    }
    
    // Position 0 is the start timestamp and position 1 the end, the same order the proxy adds
    // them.
    long param_startTimestamp = args.get(0).getLongValue();
    long param_endTimestamp = args.get(1).getLongValue();
    
    IPCListOfThingTelemetryRecord result = ((IPCThingTelemetryStream)obj).getRecordsForTimeInterval(param_startTimestamp,param_endTimestamp);
    
    return com.lorlevik.granitex.connector.UsRemoteValue.createObjectValue(result);
  }
  
  public static com.lorlevik.granitex.connector.UsRemoteValue ThingTelemetryStream__getRecordsForIndexRange_PO_1PI_2PI_PC(com.lorlevik.granitex.connector.UsRemoteValue target,
                                                                                                                      com.lorlevik.granitex.connector.UsRemoteValues args)
    throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
           IPCIotException
  {
    java.lang.Object obj = target.getObjectValue();
    if ( !(obj instanceof com.lorlevik.ac.ipc.iot.IPCThingTelemetryStream) ) {
      throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException.createError("IPCThingTelemetryStream_rw.ThingTelemetryStream__getRecordsForIndexRange_PO_1PI_2PI_PC");
    }
    
    // Position 0 is startIndexIncl and position 1 is endIndexExcl, matching the proxy's packing
    // order.
    int param_startIndexIncl = args.get(0).getIntValue();
    int param_endIndexExcl = args.get(1).getIntValue();
    
    IPCListOfThingTelemetryRecord result = ((IPCThingTelemetryStream)obj).getRecordsForIndexRange(param_startIndexIncl,param_endIndexExcl);
    
    return com.lorlevik.granitex.connector.UsRemoteValue.createObjectValue(result);
  }
  
  public static com.lorlevik.granitex.connector.UsRemoteValue ThingTelemetryStream__pullProperties_PO_1PL_PC(com.lorlevik.granitex.connector.UsRemoteValue target,
                                                                                                        com.lorlevik.granitex.connector.UsRemoteValues args)
    throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
           IPCIotException
  {
    java.lang.Object obj = target.getObjectValue();
    if ( !(obj instanceof com.lorlevik.ac.ipc.iot.IPCThingTelemetryStream) ) {
      throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException.createError("IPCThingTelemetryStream_rw.ThingTelemetryStream__pullProperties_PO_1PL_PC");
    }
    
    long param_timestamp = args.get(0).getLongValue();
    
    com.lorlevik.cipjava.anydict result = ((IPCThingTelemetryStream)obj).pullProperties(param_timestamp);
    
    // Wraps the dictionary as a simple value, which the proxy pullProperties reads back with
    // getAnyDictionaryValue.
    return com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(result);
  }
  
  public static com.lorlevik.granitex.connector.UsRemoteValue ThingTelemetryStream__pushProperties_PO_1PL_2PAD_PC(com.lorlevik.granitex.connector.UsRemoteValue target,
                                                                                                              com.lorlevik.granitex.connector.UsRemoteValues args)
    throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
           IPCIotException
  {
    java.lang.Object obj = target.getObjectValue();
    if ( !(obj instanceof com.lorlevik.ac.ipc.iot.IPCThingTelemetryStream) ) {
      throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException.createError("IPCThingTelemetryStream_rw.ThingTelemetryStream__pushProperties_PO_1PL_2PAD_PC");
    }
    
    long param_timestamp = args.get(0).getLongValue();
    // Position 1 is read as a dictionary, matching the second value packed by the proxy
    // pushProperties.
    com.lorlevik.cipjava.anydict param_properties = args.get(1).getAnyDictionaryValue();
    
    ((IPCThingTelemetryStream)obj).pushProperties(param_timestamp,param_properties);
    
    // The method is void, so the stub returns null instead of a remote value, and the proxy
    // ignores whatever executeMethod returns.
    return null;
  }
}
