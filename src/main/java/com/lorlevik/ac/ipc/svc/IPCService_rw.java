/*
 * Lets code call an IPCService that lives on the other side of a remote connector, and lets remote
 * callers reach a local IPCService. Each instance proxy method looks up a method descriptor by a
 * fixed index, packs its arguments into a list of UsRemoteValue in a fixed order and hands them to
 * executeMethod. The static Service__ dispatchers do the reverse: they check the target type, read
 * arguments by position, call the local object and wrap any result. getClassInterface builds the
 * method table once, and registerInterface enters it into a registry table. The static method and
 * conversion-table caches are shared by every instance.
 */
package com.lorlevik.ac.ipc.svc;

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

import java.util.ArrayList;

//====== Modify the following lines to update interface hierarchy
public class IPCService_rw extends com.lorlevik.granitex.usxobject_rw implements IPCService, com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable, com.lorlevik.ac.ipc.base.IPCStoppable {

  public java.lang.String getUUID() throws CommunicationException {
    // Index 0 is the position of getUUID in the addMethod sequence of getClassInterface, and each
    // proxy below uses the position of its own method (stop 1 through updateSeriesInputs 9), so
    // reordering those addMethod calls changes which remote method each proxy reaches.
    UsGraniteMethod method = this.findMethodByIndex(0);
    // findMethodByIndex yields null when no remote registry table or conversion table is known for
    // this object, so the call fails with UsMethodNotFoundException before anything is sent.
    if (method==null) {
      throw UsMethodNotFoundException.createError("IPCService.getUUID");
    }
    // A null list stands for a call without arguments.
    ArrayList<UsRemoteValue> remoteArgs= null;
    try {
      UsRemoteValue result= this.executeMethod(this,method,remoteArgs);
      // The remote reply carries the UUID as a string value.
      return result.getStringValue();
    } finally {
    }
  }

  public void stop(com.lorlevik.cipjava.anydict args) throws CommunicationException {
    UsGraniteMethod method= this.findMethodByIndex(1);
    if (method==null) {
      throw UsMethodNotFoundException.createError("IPCService.stop");
    }
    // The capacity equals the number of arguments this call sends.
    ArrayList<UsRemoteValue> remoteArgs= new java.util.ArrayList<UsRemoteValue>(1);
    remoteArgs.add(UsRemoteValue.createSimpleValue(args));
    try {
      this.executeMethod(this,method,remoteArgs);
    } finally {
    }
  }

  public void requestStateSnapshot() throws CommunicationException {
    UsGraniteMethod method = this.findMethodByIndex(2);
    if (method==null) {
      throw UsMethodNotFoundException.createError("IPCService.requestStateSnapshot");
    }
    ArrayList<UsRemoteValue> remoteArgs= null;
    try {
      this.executeMethod(this,method,remoteArgs);
    } finally {
    }
  }

  public void updateInputs(long timestamp,com.lorlevik.cipjava.anydict inputs) throws CommunicationException {
    UsGraniteMethod method = this.findMethodByIndex(3);
    if (method==null) {
      throw UsMethodNotFoundException.createError("IPCService.updateInputs");
    }
    ArrayList<UsRemoteValue> remoteArgs= new java.util.ArrayList<UsRemoteValue>(2);
    // The order matters: Service__updateInputs_PO_1PL_2PAD_PC reads position 0 as a long and
    // position 1 as an anydict.
    remoteArgs.add(UsRemoteValue.createSimpleValue(timestamp));
    remoteArgs.add(UsRemoteValue.createSimpleValue(inputs));
    try {
      this.executeMethod(this,method,remoteArgs);
    } finally {
    }
  }

  public com.lorlevik.cipjava.anydict queryOutputs(com.lorlevik.cipjava.stringseq names) throws CommunicationException {
    UsGraniteMethod method = this.findMethodByIndex(4);
    if (method==null) {
      throw UsMethodNotFoundException.createError("IPCService.queryOutputs");
    }
    ArrayList<UsRemoteValue> remoteArgs= new java.util.ArrayList<UsRemoteValue>(1);
    remoteArgs.add(UsRemoteValue.createSimpleValue(names));
    try {
      UsRemoteValue result= this.executeMethod(this,method,remoteArgs);
      // The reply is read back as an anydict, matching what Service__queryOutputs_PO_1PSS_PC wraps
      // with createSimpleValue.
      return result.getAnyDictionaryValue();
    } finally {
    }
  }

  public void initialize(IPCServiceListener listener,com.lorlevik.cipjava.stringseq inputs,com.lorlevik.cipjava.stringseq outputs,com.lorlevik.cipjava.anydict args,com.lorlevik.cipjava.stringdict resources) throws CommunicationException {
    UsGraniteMethod method = this.findMethodByIndex(5);
    if (method==null) {
      throw UsMethodNotFoundException.createError("IPCService.initialize");
    }
    ArrayList<UsRemoteValue> remoteArgs= new java.util.ArrayList<UsRemoteValue>(5);
    // The listener goes as an object value rather than a simple value, and the dispatcher reads it
    // back with getObjectValue and casts it to IPCServiceListener.
    remoteArgs.add(UsRemoteValue.createObjectValue(listener));
    // The remaining four arguments must keep this order, because the dispatcher reads positions 1
    // to 4 as string sequence, string sequence, anydict and string dictionary.
    remoteArgs.add(UsRemoteValue.createSimpleValue(inputs));
    remoteArgs.add(UsRemoteValue.createSimpleValue(outputs));
    remoteArgs.add(UsRemoteValue.createSimpleValue(args));
    remoteArgs.add(UsRemoteValue.createSimpleValue(resources));
    try {
      this.executeMethod(this,method,remoteArgs);
    } finally {
    }
  }

  public void start(IPCInputFeedType feedType,com.lorlevik.cipjava.anydict args,com.lorlevik.cipjava.stringseq outputs) throws CommunicationException {
    UsGraniteMethod method = this.findMethodByIndex(6);
    if (method==null) {
      throw UsMethodNotFoundException.createError("IPCService.start");
    }
    ArrayList<UsRemoteValue> remoteArgs= new java.util.ArrayList<UsRemoteValue>(3);
    // The enum crosses as its int value and Service__start_PO_1RInputFeedType_2PAD_3PSS_PC
    // rebuilds it with IPCInputFeedType.getByValue; a null feedType throws NullPointerException
    // here, before any remote call.
    remoteArgs.add(UsRemoteValue.createSimpleValue(feedType.getValue()));
    remoteArgs.add(UsRemoteValue.createSimpleValue(args));
    remoteArgs.add(UsRemoteValue.createSimpleValue(outputs));
    try {
      this.executeMethod(this,method,remoteArgs);
    } finally {
    }
  }

  public void complete(com.lorlevik.cipjava.anydict args) throws CommunicationException {
    UsGraniteMethod method = this.findMethodByIndex(7);
    if (method==null) {
      throw UsMethodNotFoundException.createError("IPCService.complete");
    }
    ArrayList<UsRemoteValue> remoteArgs= new java.util.ArrayList<UsRemoteValue>(1);
    remoteArgs.add(UsRemoteValue.createSimpleValue(args));
    try {
      this.executeMethod(this,method,remoteArgs);
    } finally {
    }
  }

  public void abort(com.lorlevik.cipjava.anydict args) throws CommunicationException {
    UsGraniteMethod method = this.findMethodByIndex(8);
    if (method==null) {
      throw UsMethodNotFoundException.createError("IPCService.abort");
    }
    ArrayList<UsRemoteValue> remoteArgs= new java.util.ArrayList<UsRemoteValue>(1);
    remoteArgs.add(UsRemoteValue.createSimpleValue(args));
    try {
      this.executeMethod(this,method,remoteArgs);
    } finally {
    }
  }

  public void updateSeriesInputs(IPCListOfRecord inputs) throws CommunicationException {
    UsGraniteMethod method = this.findMethodByIndex(9);
    if (method==null) {
      throw UsMethodNotFoundException.createError("IPCService.updateSeriesInputs");
    }
    ArrayList<UsRemoteValue> remoteArgs= new java.util.ArrayList<UsRemoteValue>(1);
    // The record list goes as an object value, matching the getObjectValue read and cast in
    // Service__updateSeriesInputs_PO_1RListOfRecord_PC.
    remoteArgs.add(UsRemoteValue.createObjectValue(inputs));
    try {
      this.executeMethod(this,method,remoteArgs);
    } finally {
    }
  }

  public java.lang.String getCipTypeName() {
    // Delegates to the default implementation that IPCService provides.
    return IPCService.super.getCipTypeName();
  }

  /**
   * Stays -1 until registerInterface stores the id that a registry table assigns.
   */
  private static int ClassId = -1;

  public static int getClassIndex() {
    return ClassId;
  }

  public static void setClassId(int clsId) {
    ClassId = clsId;
  }

  public IPCService_rw(RegistryTableId regTableId, int classId, long objId) {
    super(regTableId, classId,objId);
  }

  /**
   * Cached conversion tables, indexed by remote registry table id and shared by all instances; the
   * synchronized getter guards them.
   */
  private static java.util.ArrayList<UsInterfaceConversionTable> ConversionTables  = null;

  /**
   * With a null table the cache is returned without being built; otherwise the current list is
   * passed to initConversionTable together with IPCService.getClassIndex(), and whatever list it
   * returns replaces the cache.
   */
  private static synchronized java.util.ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable) {
    if (remRegTable==null) {
      return ConversionTables;
    }
    ConversionTables= usxobject.initConversionTable(ConversionTables,remRegTable,IPCService.getClassIndex(),"IPCService");
    return ConversionTables;
  }

  private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
    if (remRegTable == null) {
      return null;
    }
    java.util.ArrayList<UsInterfaceConversionTable> convTables= getConversionTables(remRegTable);
    // The remote table's own id selects its entry in the cached list.
    return convTables.get(remRegTable.getTableId());
  }

  /**
   * Resolves in three steps, from registry table id to remote table, then to conversion table,
   * then to the converted method, and returns null as soon as any step finds nothing.
   */
  private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
    UsInterfaceRegistryTable remTable= usxobject.getRemoteRegTableById(remRegTableId);
    if (remTable==null) {
      return null;
    }
    UsInterfaceConversionTable convTable= getConversionTable(remTable);
    if (convTable == null) {
      return null;
    }
    return convTable.getConvertedMethod(methodInd);
  }

  private UsGraniteMethod findMethodByIndex(int methodInd) {
    // Each proxy resolves its methods against the registry table that this object was created
    // with.
    return IPCService_rw.findStMethodByIndex(this.getRegTableId(),methodInd);
  }


  // wrap
  public static IPCService wrap( RegistryTableId tableId, int classId, long objId){
    // getClassInterface looks up this factory by reflection with the parameter types
    // (RegistryTableId, int, long), so changing its signature makes getMethod throw
    // NoSuchMethodException.
    return new IPCService_rw( tableId,classId,objId);
  }

  // Interface
  private static UsGraniteInterface IPCService_Interface;

  public static UsGraniteInterface getClassInterface() throws java.lang.NoSuchMethodException,java.lang.SecurityException {
    // The descriptor is built on the first call and reused afterwards.
    if (IPCService_Interface == null) {
      IPCService_Interface= new UsGraniteInterface("IPCService", "svc::Service", IPCService_rw.class.getMethod("wrap", RegistryTableId.class,int.class,long.class));
      // Both parent interfaces are attached before the methods, and their own class interfaces are
      // built here if they do not exist yet.
      IPCService_Interface.addParent(com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable_rw.getClassInterface());
      IPCService_Interface.addParent(com.lorlevik.ac.ipc.base.IPCStoppable_rw.getClassInterface());
      // The dispatchers for getUUID and stop are taken from the parent _rw classes, while the
      // other eight come from this class.
      IPCService_Interface.addMethod("getUUID", "UniversallyUniquellyIdentifieable__getUUID", com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable_rw.class.getMethod("UniversallyUniquellyIdentifieable__getUUID", UsRemoteValue.class, UsRemoteValues.class));
      IPCService_Interface.addMethod("stop", "Stoppable__stop_PO_1PAD_PC", com.lorlevik.ac.ipc.base.IPCStoppable_rw.class.getMethod("Stoppable__stop_PO_1PAD_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCService_Interface.addMethod("requestStateSnapshot", "Service__requestStateSnapshot", IPCService_rw.class.getMethod("Service__requestStateSnapshot", UsRemoteValue.class, UsRemoteValues.class));
      IPCService_Interface.addMethod("updateInputs", "Service__updateInputs_PO_1PL_2PAD_PC", IPCService_rw.class.getMethod("Service__updateInputs_PO_1PL_2PAD_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCService_Interface.addMethod("queryOutputs", "Service__queryOutputs_PO_1PSS_PC", IPCService_rw.class.getMethod("Service__queryOutputs_PO_1PSS_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCService_Interface.addMethod("initialize", "Service__initialize_PO_1RServiceListener_2PSS_3PSS_4PAD_5PSD_PC", IPCService_rw.class.getMethod("Service__initialize_PO_1RServiceListener_2PSS_3PSS_4PAD_5PSD_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCService_Interface.addMethod("start", "Service__start_PO_1RInputFeedType_2PAD_3PSS_PC", IPCService_rw.class.getMethod("Service__start_PO_1RInputFeedType_2PAD_3PSS_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCService_Interface.addMethod("complete", "Service__complete_PO_1PAD_PC", IPCService_rw.class.getMethod("Service__complete_PO_1PAD_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCService_Interface.addMethod("abort", "Service__abort_PO_1PAD_PC", IPCService_rw.class.getMethod("Service__abort_PO_1PAD_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCService_Interface.addMethod("updateSeriesInputs", "Service__updateSeriesInputs_PO_1RListOfRecord_PC", IPCService_rw.class.getMethod("Service__updateSeriesInputs_PO_1RListOfRecord_PC", UsRemoteValue.class, UsRemoteValues.class));
    }
    return IPCService_Interface;
  }

  public static void registerInterface(UsInterfaceRegistryTable regTable) throws java.lang.NoSuchMethodException,java.lang.SecurityException {
    UsGraniteInterface iface= IPCService_rw.getClassInterface();
    // The table assigns the id, and storing it through setClassId is what moves getClassIndex away
    // from -1.
    int id= regTable.addInterface(iface);
    IPCService_rw.setClassId(id);
  }

  /**
   * Every dispatcher rejects a target that is not an IPCService with UsInvalidObjectTypeException
   * before it reads any argument; this one takes no arguments and ignores remoteArgs.
   */
  public static UsRemoteValue Service__requestStateSnapshot(UsRemoteValue remoteObj, UsRemoteValues remoteArgs) throws CommunicationException {
    java.lang.Object obj= remoteObj.getObjectValue();
    if (!(obj instanceof IPCService)) {
      throw UsInvalidObjectTypeException.createError("IPCService_rw.Service__requestStateSnapshot");
    }
    ((IPCService) obj).requestStateSnapshot();
    // Void methods answer with a null remote value.
    return null;
  }

  public static UsRemoteValue Service__updateInputs_PO_1PL_2PAD_PC(UsRemoteValue remoteObj, UsRemoteValues remoteArgs) throws CommunicationException {
    java.lang.Object obj= remoteObj.getObjectValue();
    if (!(obj instanceof IPCService)) {
      throw UsInvalidObjectTypeException.createError("IPCService_rw.Service__updateInputs_PO_1PL_2PAD_PC");
    }
    // Positions 0 and 1 mirror the order in which the updateInputs proxy adds its arguments.
    long timestamp= remoteArgs.get(0).getLongValue();
    com.lorlevik.cipjava.anydict inputs= remoteArgs.get(1).getAnyDictionaryValue();
    ((IPCService) obj).updateInputs(timestamp,inputs);
    return null;
  }

  public static UsRemoteValue Service__queryOutputs_PO_1PSS_PC(UsRemoteValue remoteObj, UsRemoteValues remoteArgs) throws CommunicationException {
    java.lang.Object obj= remoteObj.getObjectValue();
    if (!(obj instanceof IPCService)) {
      throw UsInvalidObjectTypeException.createError("IPCService_rw.Service__queryOutputs_PO_1PSS_PC");
    }
    com.lorlevik.cipjava.stringseq names= remoteArgs.get(0).getStringSequenceValue();
    com.lorlevik.cipjava.anydict result= ((IPCService) obj).queryOutputs(names);
    // Only this dispatcher and the getUUID path return a value; the anydict is wrapped the same
    // way the proxy sends simple values.
    return UsRemoteValue.createSimpleValue(result);
  }

  public static UsRemoteValue Service__initialize_PO_1RServiceListener_2PSS_3PSS_4PAD_5PSD_PC(UsRemoteValue remoteObj, UsRemoteValues remoteArgs) throws CommunicationException {
    java.lang.Object obj= remoteObj.getObjectValue();
    if (!(obj instanceof IPCService)) {
      throw UsInvalidObjectTypeException.createError("IPCService_rw.Service__initialize_PO_1RServiceListener_2PSS_3PSS_4PAD_5PSD_PC");
    }
    // An object at position 0 that is not an IPCServiceListener makes this cast throw
    // ClassCastException.
    IPCServiceListener listener= (IPCServiceListener)remoteArgs.get(0).getObjectValue();
    com.lorlevik.cipjava.stringseq inputs= remoteArgs.get(1).getStringSequenceValue();
    com.lorlevik.cipjava.stringseq outputs= remoteArgs.get(2).getStringSequenceValue();
    com.lorlevik.cipjava.anydict args= remoteArgs.get(3).getAnyDictionaryValue();
    com.lorlevik.cipjava.stringdict resources= remoteArgs.get(4).getStringDictionaryValue();
    ((IPCService) obj).initialize(listener,inputs,outputs,args,resources);
    return null;
  }

  public static UsRemoteValue Service__start_PO_1RInputFeedType_2PAD_3PSS_PC(UsRemoteValue remoteObj, UsRemoteValues remoteArgs) throws CommunicationException {
    java.lang.Object obj= remoteObj.getObjectValue();
    if (!(obj instanceof IPCService)) {
      throw UsInvalidObjectTypeException.createError("IPCService_rw.Service__start_PO_1RInputFeedType_2PAD_3PSS_PC");
    }
    // Turns the int sent by the start proxy back into the enum through getByValue.
    IPCInputFeedType feedType= IPCInputFeedType.getByValue(remoteArgs.get(0).getIntValue());
    com.lorlevik.cipjava.anydict args= remoteArgs.get(1).getAnyDictionaryValue();
    com.lorlevik.cipjava.stringseq outputs= remoteArgs.get(2).getStringSequenceValue();
    ((IPCService) obj).start(feedType,args,outputs);
    return null;
  }

  public static UsRemoteValue Service__complete_PO_1PAD_PC(UsRemoteValue remoteObj, UsRemoteValues remoteArgs) throws CommunicationException {
    java.lang.Object obj= remoteObj.getObjectValue();
    if (!(obj instanceof IPCService)) {
      throw UsInvalidObjectTypeException.createError("IPCService_rw.Service__complete_PO_1PAD_PC");
    }
    com.lorlevik.cipjava.anydict args= remoteArgs.get(0).getAnyDictionaryValue();
    ((IPCService) obj).complete(args);
    return null;
  }

  public static UsRemoteValue Service__abort_PO_1PAD_PC(UsRemoteValue remoteObj, UsRemoteValues remoteArgs) throws CommunicationException {
    java.lang.Object obj= remoteObj.getObjectValue();
    if (!(obj instanceof IPCService)) {
      throw UsInvalidObjectTypeException.createError("IPCService_rw.Service__abort_PO_1PAD_PC");
    }
    com.lorlevik.cipjava.anydict args= remoteArgs.get(0).getAnyDictionaryValue();
    ((IPCService) obj).abort(args);
    return null;
  }

  public static UsRemoteValue Service__updateSeriesInputs_PO_1RListOfRecord_PC(UsRemoteValue remoteObj, UsRemoteValues remoteArgs) throws CommunicationException {
    java.lang.Object obj= remoteObj.getObjectValue();
    if (!(obj instanceof IPCService)) {
      throw UsInvalidObjectTypeException.createError("IPCService_rw.Service__updateSeriesInputs_PO_1RListOfRecord_PC");
    }
    // Cast back from the object value sent by the updateSeriesInputs proxy.
    IPCListOfRecord inputs= (IPCListOfRecord)remoteArgs.get(0).getObjectValue();
    ((IPCService) obj).updateSeriesInputs(inputs);
    return null;
  }
}
