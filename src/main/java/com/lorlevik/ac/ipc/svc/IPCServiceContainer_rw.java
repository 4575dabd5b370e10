/*
 * Client-side proxy for a remote service container that exposes identity, process information,
 * stopping, service start and a static instance lookup. Instance methods resolve their remote
 * method by index through the conversion table of the proxy's registry table. They send the
 * arguments as a list of UsRemoteValue and convert the result back to a Java type. The static
 * getInstance has no proxy, so it resolves against the connector's session id and executes with no
 * target object. getClassInterface describes the interface once, with three parents and a
 * reflected entry point per method. The server-side startService entry unpacks the seven arguments
 * positionally.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCProcess;
import com.lorlevik.ac.ipc.base.IPCProcessInfo;
import com.lorlevik.ac.ipc.base.IPCProcess_rw;
import com.lorlevik.ac.ipc.base.IPCStoppable;
import com.lorlevik.ac.ipc.base.IPCStoppable_rw;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable;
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
import com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException;
import com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException;
import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.usxobject_rw;

import java.util.ArrayList;

public class IPCServiceContainer_rw extends usxobject_rw implements IPCServiceContainer , IPCUniversallyUniquellyIdentifieable , IPCStoppable , IPCProcess {
  public String getUUID() throws CommunicationException{
    UsGraniteMethod method = findMethodByIndex(0);
    if (method == null){
      throw UsMethodNotFoundException.createError("IPCServiceContainer.getUUID");
    }
    // Methods without parameters pass null rather than an empty list.
    ArrayList<UsRemoteValue> callArgs = null;

    try {
      UsRemoteValue result = executeMethod(this, method, callArgs);
      // The remote result is read as a string; if the remote side returns no value, result is null
      // and this line throws NullPointerException.
      return result.getStringValue();
    }
    catch (Throwable ex){
      throw ex;
    }
  }

  public IPCProcessInfo getProcessInfo() throws CommunicationException{
    UsGraniteMethod method = findMethodByIndex(1);
    if (method == null){
      throw UsMethodNotFoundException.createError("IPCServiceContainer.getProcessInfo");
    }
    ArrayList<UsRemoteValue> callArgs = null;

    try {
      UsRemoteValue result = executeMethod(this, method, callArgs);
      // The object value is cast to IPCProcessInfo, so a different remote type surfaces as
      // ClassCastException.
      return (IPCProcessInfo) result.getObjectValue();
    }
    catch (Throwable ex){
      throw ex;
    }
  }

  public void stop(anydict args) throws CommunicationException{
    UsGraniteMethod method = findMethodByIndex(2);
    if (method == null){
      throw UsMethodNotFoundException.createError("IPCServiceContainer.stop");
    }
    ArrayList<UsRemoteValue> callArgs = new ArrayList<>(1);
    // The whole dictionary is sent as a single simple value.
    callArgs.add(UsRemoteValue.createSimpleValue(args));

    try {
      executeMethod(this, method, callArgs);
    }
    catch (Throwable ex){
      throw ex;
    }
  }

  /**
   * Returns the server-side service container instance for the given connector.
   */
  @SuppressWarnings("unchecked")
  public static IPCServiceContainer getInstance(GxRemoteConnector con) throws CommunicationException {
    // There is no proxy to take a registry table from, so the connector's session id is used as
    // the table id for index 3.
    UsGraniteMethod method = findStMethodByIndex(con.getSessionId(), 3);


    if (method == null){
      throw UsMethodNotFoundException.createError("IPCServiceContainer.getInstance");
    }
    ArrayList<UsRemoteValue>callArgs = null;

    try {
      // A null target object marks a call on no instance; it is served on the receiving side by
      // IPCServiceContainer_statics.getInstance.
      UsRemoteValue result = usxobject_rw.executeMethod(con, null, method, callArgs);
      return (IPCServiceContainer) result.getObjectValue();
    }
    catch (Throwable ex){
      throw ex;
    }
  }

  public void startService(java.lang.String analysisUri, java.lang.String thingDefinitionFilename, IPCServiceListener serviceListener, stringseq inputs, stringseq outputs, anydict args, stringdict resources) throws CommunicationException{
    UsGraniteMethod method = findMethodByIndex(4);
    if (method == null){
      throw UsMethodNotFoundException.createError("IPCServiceContainer.startService");
    }
    // Capacity 7 matches the parameter count, and the order below must match positions 0 to 6 read
    // by the server-side entry point.
    ArrayList<UsRemoteValue> callArgs = new ArrayList<>(7);
    callArgs.add(UsRemoteValue.createStringValue(analysisUri));
    callArgs.add(UsRemoteValue.createStringValue(thingDefinitionFilename));
    // The listener goes as an object value, while the sequences and dictionaries go as simple
    // values.
    callArgs.add(UsRemoteValue.createObjectValue(serviceListener));
    callArgs.add(UsRemoteValue.createSimpleValue(inputs));
    callArgs.add(UsRemoteValue.createSimpleValue(outputs));
    callArgs.add(UsRemoteValue.createSimpleValue(args));
    callArgs.add(UsRemoteValue.createSimpleValue(resources));

    try {
      executeMethod(this, method, callArgs);
    }
    catch (Throwable ex){
      throw ex;
    }
  }

  public String getCipTypeName(){
    // Delegates to the IPCServiceContainer default implementation.
    return (IPCServiceContainer.super.getCipTypeName()); 
  }

  // UsGraniteClass
  private static int ClassId = -1; 
  
  public static int getClassIndex() {
    // Returns -1 until registerInterface records the id from the registry table.
    return ClassId; 
  }
  
  // sets classId. Don't use it 
  public static void setClassId(int clsId) {
    ClassId = clsId; 
  }
  
  
  public IPCServiceContainer_rw(RegistryTableId regTableId, int classId, long objId) {
    super(regTableId, classId, objId);
  }  
  
  /**
   * Shared by all proxies of this class; element i holds the conversion table for remote registry
   * table id i.
   */
  private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
  
  /**
   * Synchronized so concurrent lookups do not replace the shared list while it is being built; a
   * null table returns the current list unchanged.
   */
  private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables (UsInterfaceRegistryTable remRegTable) {
    if (remRegTable == null){
      return ConversionTables;
    }
    
    ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCServiceContainer.getClassIndex(), "IPCServiceContainer"); 
    
    return ConversionTables; 
  }
  
  private static UsInterfaceConversionTable getConversionTable (UsInterfaceRegistryTable remRegTable) {
    if (remRegTable == null){
      return null; // never
    }
    ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
    // Reads the entry at the remote table's id.
    return convTables.get(remRegTable.getTableId()); 
  }
  
  private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd){
    // Any missing link yields null, which each caller turns into UsMethodNotFoundException.
    UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
    if (remTable == null) {
      return null; 
    }
    
    UsInterfaceConversionTable convTable = getConversionTable(remTable); 
    if (convTable == null){
      return null; 
    }
    return convTable.getConvertedMethod(methodInd);
  }

  private UsGraniteMethod findMethodByIndex(int methodInd) {
    // Uses the table id given to the constructor.
    return findStMethodByIndex(this.getRegTableId(), methodInd);
  }

  
  /**
   * Referenced by reflection as the factory for this interface, so its signature must stay
   * (RegistryTableId, int, long).
   */
  public static IPCServiceContainer wrap(RegistryTableId tableId, int classId, long objId){
    return new IPCServiceContainer_rw(tableId, classId,objId);
  }
  
  /**
   * Cached after the first getClassInterface call.
   */
  private static UsGraniteInterface IPCServiceContainer_Interface = null;

  public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
    if (IPCServiceContainer_Interface == null) {
        IPCServiceContainer_Interface = new UsGraniteInterface("IPCServiceContainer", "svc::ServiceContainer", IPCServiceContainer_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
      // Three parents are attached, one for each inherited capability, before the methods are
      // added.
      IPCServiceContainer_Interface.addParent(IPCUniversallyUniquellyIdentifieable_rw.getClassInterface());
      IPCServiceContainer_Interface.addParent(IPCStoppable_rw.getClassInterface());
      IPCServiceContainer_Interface.addParent(IPCProcess_rw.getClassInterface());

      // Each inherited method points at the server entry point on its parent's wrapper class.
      IPCServiceContainer_Interface.addMethod("getUUID", "UniversallyUniquellyIdentifieable__getUUID", IPCUniversallyUniquellyIdentifieable_rw.class.getMethod("UniversallyUniquellyIdentifieable__getUUID", UsRemoteValue.class, UsRemoteValues.class));
          IPCServiceContainer_Interface.addMethod("getProcessInfo", "Process__getProcessInfo", IPCProcess_rw.class.getMethod("Process__getProcessInfo", UsRemoteValue.class, UsRemoteValues.class));
          IPCServiceContainer_Interface.addMethod("stop", "Stoppable__stop_PO_1PAD_PC", IPCStoppable_rw.class.getMethod("Stoppable__stop_PO_1PAD_PC", UsRemoteValue.class, UsRemoteValues.class));
          // The static lookup is dispatched to IPCServiceContainer_statics, which needs an
          // Implementation set on the server side.
          IPCServiceContainer_Interface.addMethod("getInstance", "ServiceContainer__getInstance", IPCServiceContainer_statics.class.getMethod("getInstance", UsRemoteValue.class, UsRemoteValues.class));
          // The reflected name must equal the static method below, or getMethod throws
          // NoSuchMethodException.
          IPCServiceContainer_Interface.addMethod("startService", "ServiceContainer__startService_PO_1PS_2PS_3RServiceListener_4PSS_5PSS_6PAD_7PSD_PC", IPCServiceContainer_rw.class.getMethod("ServiceContainer__startService_PO_1PS_2PS_3RServiceListener_4PSS_5PSS_6PAD_7PSD_PC", UsRemoteValue.class, UsRemoteValues.class));
      }

      return IPCServiceContainer_Interface;
  }

  /**
   * Stores the id returned by addInterface so getClassIndex reports it.
   */
  public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
      UsGraniteInterface iface = getClassInterface();
      int id = regTable.addInterface(iface);
      setClassId(id);
  }

  // method for on server invocation
  public static UsRemoteValue ServiceContainer__startService_PO_1PS_2PS_3RServiceListener_4PSS_5PSS_6PAD_7PSD_PC(UsRemoteValue remoteObj, UsRemoteValues remoteArgs) throws CommunicationException {
    // Rejects targets that are not local containers with UsInvalidObjectTypeException.
    Object obj = remoteObj.getObjectValue();
    if (!(obj instanceof IPCServiceContainer)){
      throw UsInvalidObjectTypeException.createError("IPCServiceContainer_rw.ServiceContainer__startService_PO_1PS_2PS_3RServiceListener_4PSS_5PSS_6PAD_7PSD_PC");
    }

    // Each argument is read by the position the client proxy used when packing it.
    java.lang.String analysisUri = remoteArgs.get(0).getStringValue();

    java.lang.String thingDefinitionFilename = remoteArgs.get(1).getStringValue();

    // The listener arrives as an object value and is cast to IPCServiceListener.
    IPCServiceListener serviceListener = (IPCServiceListener) remoteArgs.get(2).getObjectValue();

    stringseq inputs = remoteArgs.get(3).getStringSequenceValue();

    stringseq outputs = remoteArgs.get(4).getStringSequenceValue();

    // The final two arguments are read with dictionary accessors matching the dictionaries the
    // client sent; the method returns null because startService has no result.
    anydict args = remoteArgs.get(5).getAnyDictionaryValue();

    stringdict resources = remoteArgs.get(6).getStringDictionaryValue();

    ((IPCServiceContainer)obj).startService(analysisUri, thingDefinitionFilename, serviceListener, inputs, outputs, args, resources);
    // no return value for this method
    return null; 
  }
}
