/*
 * Client-side proxy for a remote service-container listener. Each listener method resolves its
 * remote method by a fixed index, packs its arguments in parameter order into UsRemoteValue
 * entries and passes them to executeMethod. All instances share static state: the class id, the
 * per-registry-table conversion tables and a lazily built interface description. That description
 * names the wrap factory for turning remote ids into proxies, a parent interface, and static
 * server-side entry points that unpack incoming arguments and call a local implementation.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCInstanceState;
import com.lorlevik.ac.ipc.base.IPCStateListener;
import com.lorlevik.ac.ipc.base.IPCStateListener_rw;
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

public class IPCServiceContainerListener_rw extends usxobject_rw implements IPCServiceContainerListener , IPCStateListener {
  public void reportStateChange(IPCInstanceState state, java.lang.String reason) throws CommunicationException{
    // The index is resolved through the conversion table of this proxy's registry table; a null
    // result from any step of that lookup becomes UsMethodNotFoundException before anything is
    // sent.
    UsGraniteMethod method = findMethodByIndex(0);
    if (method == null){
      throw UsMethodNotFoundException.createError("IPCServiceContainerListener.reportStateChange");
    }
    ArrayList<UsRemoteValue> callArgs = new ArrayList<>(2);
    // The enum-like state travels as its getValue() form, not as an object reference; a null state
    // fails here with a NullPointerException.
    callArgs.add(UsRemoteValue.createSimpleValue(state.getValue()));
    callArgs.add(UsRemoteValue.createStringValue(reason));

    try {
      // The returned value is ignored because the method is void.
      executeMethod(this, method, callArgs);
    }
    catch (Throwable ex){
      // Java's precise rethrow lets this compile under the throws clause, since only
      // CommunicationException or unchecked exceptions can reach this catch.
      throw ex;
    }
  }

  public void reportCreated(java.lang.String uuid, IPCServiceContainer instance) throws CommunicationException{
    UsGraniteMethod method = findMethodByIndex(1);
    if (method == null){
      throw UsMethodNotFoundException.createError("IPCServiceContainerListener.reportCreated");
    }
    ArrayList<UsRemoteValue> callArgs = new ArrayList<>(2);
    callArgs.add(UsRemoteValue.createStringValue(uuid));
    // The container is sent as an object value, unlike the string uuid, so the receiver gets a
    // reference it can call back through.
    callArgs.add(UsRemoteValue.createObjectValue(instance));

    try {
      executeMethod(this, method, callArgs);
    }
    catch (Throwable ex){
      throw ex;
    }
  }

  public String getCipTypeName(){
    // Delegates to the interface's default implementation, needed because more than one
    // implemented interface may supply one.
    return (IPCServiceContainerListener.super.getCipTypeName()); 
  }

  // UsGraniteClass
  private static int ClassId = -1; 
  
  /**
   * Returns -1 until registerInterface stores the id assigned by the registry table.
   */
  public static int getClassIndex() {
    return ClassId; 
  }
  
  // sets classId. Don't use it 
  public static void setClassId(int clsId) {
    ClassId = clsId; 
  }
  
  
  public IPCServiceContainerListener_rw(RegistryTableId regTableId, int classId, long objId) {
    super(regTableId, classId, objId);
  }  
  
  /**
   * One conversion table per remote registry table, positioned in the list by that table's id and
   * shared by every proxy of this class.
   */
  private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
  
  /**
   * Synchronized so concurrent first calls for different tables do not rebuild or replace the
   * shared list at the same time; a null table returns the list as it stands, possibly still null.
   */
  private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables (UsInterfaceRegistryTable remRegTable) {
    if (remRegTable == null){
      return ConversionTables;
    }
    
    ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCServiceContainerListener.getClassIndex(), "IPCServiceContainerListener"); 
    
    return ConversionTables; 
  }
  
  private static UsInterfaceConversionTable getConversionTable (UsInterfaceRegistryTable remRegTable) {
    if (remRegTable == null){
      return null; // never
    }
    ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
    // The list position is the remote table id, so table id 2 reads element 2.
    return convTables.get(remRegTable.getTableId()); 
  }
  
  private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd){
    // Static so it serves both instance calls and static entry points; a missing remote table or
    // conversion table yields null rather than an exception.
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
    // Uses the registry table id the proxy was constructed with.
    return findStMethodByIndex(this.getRegTableId(), methodInd);
  }

  
  /**
   * Found by reflection in getClassInterface, so its name and (RegistryTableId, int, long)
   * signature must not change or getMethod throws NoSuchMethodException.
   */
  public static IPCServiceContainerListener wrap(RegistryTableId tableId, int classId, long objId){
    return new IPCServiceContainerListener_rw(tableId, classId,objId);
  }
  
  private static UsGraniteInterface IPCServiceContainerListener_Interface = null;

  public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
    // Built on the first call and then reused for every later call and registration.
    if (IPCServiceContainerListener_Interface == null) {
        IPCServiceContainerListener_Interface = new UsGraniteInterface("IPCServiceContainerListener", "svc::ServiceContainerListener", IPCServiceContainerListener_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
      // The parent description is attached so the inherited reportStateChange is known as part of
      // this interface.
      IPCServiceContainerListener_Interface.addParent(IPCStateListener_rw.getClassInterface());

      // The inherited method's server entry point lives on IPCStateListener_rw, not on this class.
      IPCServiceContainerListener_Interface.addMethod("reportStateChange", "StateListener__reportStateChange_PO_1RInstanceState_2PS_PC", IPCStateListener_rw.class.getMethod("StateListener__reportStateChange_PO_1RInstanceState_2PS_PC", UsRemoteValue.class, UsRemoteValues.class));
          IPCServiceContainerListener_Interface.addMethod("reportCreated", "ServiceContainerListener__reportCreated_PO_1PS_2RServiceContainer_PC", IPCServiceContainerListener_rw.class.getMethod("ServiceContainerListener__reportCreated_PO_1PS_2RServiceContainer_PC", UsRemoteValue.class, UsRemoteValues.class));
      }

      return IPCServiceContainerListener_Interface;
  }

  /**
   * Adds the description to the given table and records the returned id as this class's id.
   */
  public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
      UsGraniteInterface iface = getClassInterface();
      int id = regTable.addInterface(iface);
      setClassId(id);
  }

  // method for on server invocation
  public static UsRemoteValue ServiceContainerListener__reportCreated_PO_1PS_2RServiceContainer_PC(UsRemoteValue remoteObj, UsRemoteValues remoteArgs) throws CommunicationException {
    // The target must be a local listener object; anything else raises
    // UsInvalidObjectTypeException before the arguments are read.
    Object obj = remoteObj.getObjectValue();
    if (!(obj instanceof IPCServiceContainerListener)){
      throw UsInvalidObjectTypeException.createError("IPCServiceContainerListener_rw.ServiceContainerListener__reportCreated_PO_1PS_2RServiceContainer_PC");
    }

    java.lang.String uuid = remoteArgs.get(0).getStringValue();

    // Positions 0 and 1 match the order reportCreated packs them; the call returns null because
    // the method has no result.
    IPCServiceContainer instance = (IPCServiceContainer) remoteArgs.get(1).getObjectValue();

    ((IPCServiceContainerListener)obj).reportCreated(uuid, instance);
    // no return value for this method
    return null; 
  }
}
