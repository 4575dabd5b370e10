/*
 * Client-side proxy and receiving-side dispatch for the cluster manager interface over the
 * granitex remote connector. Each instance method looks up a remote method by a fixed index
 * through a conversion table kept per remote registry table. It packs its arguments into remote
 * values in parameter order and runs the call through the inherited executeMethod. Static handler
 * methods do the reverse on the receiving side: they unpack the arguments by position and call the
 * local object. getClassInterface describes both halves, and registerInterface adds that
 * description to a registry table and records the class id it returns.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.ac.ipc.base.IPCProcess;
import com.lorlevik.ac.ipc.base.IPCProcessInfo;
import com.lorlevik.ac.ipc.base.IPCProcess_rw;
import com.lorlevik.ac.ipc.base.IPCRegisterable;
import com.lorlevik.ac.ipc.base.IPCRegisterable_rw;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable_rw;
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

public class IPCClusterManager_rw extends usxobject_rw implements IPCClusterManager, IPCUniversallyUniquellyIdentifieable, IPCRegisterable, IPCProcess {
        /** 
     * @return indicating node's universally-unique-ID.
    */
  public String getUUID() throws CommunicationException {
      // Indices 0 to 10 in the proxy methods follow the same order as the addMethod calls in
      // getClassInterface. The lookup resolves through the conversion table for this proxy's
      // registry table.
      UsGraniteMethod method = findMethodByIndex(0);
      // Null means one of three things: the remote table is unknown, its conversion table is
      // missing, or the index has no converted method. Each proxy method reports this as
      // UsMethodNotFoundException naming the method.
      if (method==null) {
        throw UsMethodNotFoundException.createError("IPCClusterManager.getUUID");
      }
      // A null argument list is passed for methods that take no parameters.
      ArrayList<UsRemoteValue> args = null;
    try {
      // Executes remotely with this proxy as the target, then reads the single result as a string.
      UsRemoteValue res = super.executeMethod(this, method, args);
      return res.getStringValue();
    }
    catch (Throwable ex) {
      throw ex;
    }
  }

    /** 
     * Returns information about the ClusterManager process.
    */
  public IPCProcessInfo getProcessInfo() throws CommunicationException {
      UsGraniteMethod method = findMethodByIndex(1);
      if (method==null) {
        throw UsMethodNotFoundException.createError("IPCClusterManager.getProcessInfo");
      }
      ArrayList<UsRemoteValue> args = null;
    try {
      UsRemoteValue res = super.executeMethod(this, method, args);
      // The object value is cast to IPCProcessInfo, so a result of another type raises
      // ClassCastException here.
      return (IPCProcessInfo) (res.getObjectValue());
    }
    catch (Throwable ex) {
      throw ex;
    }
  }

    /** 
     * Undo the registration.
    */
  public void unregister() throws CommunicationException {
      UsGraniteMethod method = findMethodByIndex(2);
      if (method==null) {
        throw UsMethodNotFoundException.createError("IPCClusterManager.unregister");
      }
      ArrayList<UsRemoteValue> args = null;
    try {
      // The result of executeMethod is ignored because the method is void.
      super.executeMethod(this, method, args);
      return;
    }
    catch (Throwable ex) {
      throw ex;
    }
  }

    /** 
     * Reports that the registration has failed.
    */
  public void registrationFailed(String reason) throws CommunicationException {
      UsGraniteMethod method = findMethodByIndex(3);
      if (method==null) {
        throw UsMethodNotFoundException.createError("IPCClusterManager.registrationFailed");
      }
      // Capacity matches the single argument. Arguments are added in parameter order, which the
      // receiving-side handler reads back by position.
      ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
      args.add(UsRemoteValue.createStringValue(reason));
    try {
      super.executeMethod(this, method, args);
      return;
    }
    catch (Throwable ex) {
      throw ex;
    }
  }

    /** 
     * Obtain an instance of the object.
    */
  public static IPCClusterManager getInstance(com.lorlevik.granitex.connector.GxRemoteConnector connector) throws CommunicationException {
      // No proxy exists yet, so the connector's session id serves as the registry table id for
      // looking up method index 4.
      UsGraniteMethod method = findStMethodByIndex(connector.getSessionId(),4);
      if (method==null) {
        throw UsMethodNotFoundException.createError("IPCClusterManager.getInstance");
      }
      ArrayList<UsRemoteValue> args = null;
    try {
      // Runs with a null target object because no instance exists yet. getClassInterface routes
      // this method to IPCClusterManager_statics.getInstance on the receiving side.
      UsRemoteValue res = usxobject_rw.executeMethod(connector, null, method, args);
      // The returned object value is cast to IPCClusterManager, giving the caller a proxy for the
      // instance methods.
      return (IPCClusterManager) (res.getObjectValue());
    }
    catch (Throwable ex) {
      throw ex;
    }
  }

    /** 
     * Reports that the registration has succeeded, passing a listener.
    */
  public void registrationSucceeded(IPCClusterManagerListener clusterListener) throws CommunicationException {
      UsGraniteMethod method = findMethodByIndex(5);
      if (method==null) {
        throw UsMethodNotFoundException.createError("IPCClusterManager.registrationSucceeded");
      }
      ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
      args.add(UsRemoteValue.createObjectValue(clusterListener));
    try {
      super.executeMethod(this, method, args);
      return;
    }
    catch (Throwable ex) {
      throw ex;
    }
  }

    /** 
     * Obtains a list of all options for possible node allocation, based on the allocation criteria, and return it to listener.
    */
  public void getNodeAllocationOptions(IPCNodeSearchListener listener, IPCNodeAllocationCriteria criteria) throws CommunicationException {
      UsGraniteMethod method = findMethodByIndex(6);
      if (method==null) {
        throw UsMethodNotFoundException.createError("IPCClusterManager.getNodeAllocationOptions");
      }
      // The listener goes first and the criteria second, because the matching handler reads them
      // as args 0 and 1. Both sides must keep this order in step.
      ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(2);
      args.add(UsRemoteValue.createObjectValue(listener));
      args.add(UsRemoteValue.createObjectValue(criteria));
    try {
      super.executeMethod(this, method, args);
      return;
    }
    catch (Throwable ex) {
      throw ex;
    }
  }

    /** 
     * Allocates a node, using criteria. Return it to listener.
    */
  public void allocateNodeByCriteria(IPCNodeAllocationListener listener, IPCNodeAllocationCriteria criteria) throws CommunicationException {
      UsGraniteMethod method = findMethodByIndex(7);
      if (method==null) {
        throw UsMethodNotFoundException.createError("IPCClusterManager.allocateNodeByCriteria");
      }
      // The listener is at position 0 and the criteria at 1, as read by the allocateNodeByCriteria
      // handler below.
      ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(2);
      args.add(UsRemoteValue.createObjectValue(listener));
      args.add(UsRemoteValue.createObjectValue(criteria));
    try {
      super.executeMethod(this, method, args);
      return;
    }
    catch (Throwable ex) {
      throw ex;
    }
  }

    /** 
     * Allocates a node, using given info. Return it to listener.
    */
  public void allocateNodeByInfo(IPCNodeAllocationListener listener, IPCNodeTypeInfo nodeTypeInfo) throws CommunicationException {
      UsGraniteMethod method = findMethodByIndex(8);
      if (method==null) {
        throw UsMethodNotFoundException.createError("IPCClusterManager.allocateNodeByInfo");
      }
      // The listener is at position 0 and the node type info at 1, matching the allocateNodeByInfo
      // handler.
      ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(2);
      args.add(UsRemoteValue.createObjectValue(listener));
      args.add(UsRemoteValue.createObjectValue(nodeTypeInfo));
    try {
      super.executeMethod(this, method, args);
      return;
    }
    catch (Throwable ex) {
      throw ex;
    }
  }

    /** 
     * Deallocate a node.
    */
  public void deallocateNode(IPCNodeInfo nodeinfo) throws CommunicationException {
      UsGraniteMethod method = findMethodByIndex(9);
      if (method==null) {
        throw UsMethodNotFoundException.createError("IPCClusterManager.deallocateNode");
      }
      ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
      args.add(UsRemoteValue.createObjectValue(nodeinfo));
    try {
      super.executeMethod(this, method, args);
      return;
    }
    catch (Throwable ex) {
      throw ex;
    }
  }

    /** 
     * Register a node.
    */
  public void registerNode(IPCNode node, IPCNodeInfo nodeinfo) throws CommunicationException {
      UsGraniteMethod method = findMethodByIndex(10);
      if (method==null) {
        throw UsMethodNotFoundException.createError("IPCClusterManager.registerNode");
      }
      // The node is at position 0 and the node info at 1, matching the registerNode handler.
      ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(2);
      args.add(UsRemoteValue.createObjectValue(node));
      args.add(UsRemoteValue.createObjectValue(nodeinfo));
    try {
      super.executeMethod(this, method, args);
      return;
    }
    catch (Throwable ex) {
      throw ex;
    }
  }

    // Coded type name of the interface.
  public String getCipTypeName() {
    // Calls the default from IPCClusterManager explicitly, choosing it over any same-named default
    // from the other implemented interfaces.
    return IPCClusterManager.super.getCipTypeName();
  }

    // Registration methods for the class.
  private static int ClassId = -1;
  public static int getClassIndex() {
     return ClassId;
  }
  public static void setClassId(int clsId) {
     ClassId = clsId;
  }

  /**
   * Binds the proxy to a registry table, a class id and a remote object id. wrap creates proxies
   * through this constructor.
   */
  public IPCClusterManager_rw(com.lorlevik.granitex.RegistryTableId regTableId, int classId, long objId) {
        super(regTableId, classId, objId);
  }

  /**
   * Cached list of conversion tables shared by every proxy of this class. It is indexed by remote
   * registry table id and is built and extended only inside the synchronized getConversionTables.
   */
  private static java.util.ArrayList<UsInterfaceConversionTable> ConversionTables = null;
  private synchronized static java.util.ArrayList<UsInterfaceConversionTable> getConversionTables(com.lorlevik.granitex.UsInterfaceRegistryTable remRegTable) {
    // With no table given, the cache is returned as it stands, without being extended.
    if (remRegTable==null) return ConversionTables;
    // Passes IPCClusterManager.getClassIndex() and the interface name so initConversionTable can
    // prepare a table for this interface against the given remote table.
    ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCClusterManager.getClassIndex(), "IPCClusterManager");
    return ConversionTables;
  }

  private static UsInterfaceConversionTable getConversionTable(com.lorlevik.granitex.UsInterfaceRegistryTable remRegTable) {
    if (remRegTable==null) return null;
    java.util.ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
    // Picks the list entry by the remote table's id; for example, a remote table with id 2 reads
    // element 2.
    return convTables.get(remRegTable.getTableId());
  }

  /**
   * Shared by instance and static calls. It resolves the remote registry table, then its
   * conversion table, then the converted method, and returns null at the first step that finds
   * nothing.
   */
  private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
      UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
      if (remTable==null) return null;
      UsInterfaceConversionTable convTable = getConversionTable(remTable);
      if (convTable==null) return null;
      return convTable.getConvertedMethod(methodInd);
  }
  private UsGraniteMethod findMethodByIndex(int methodInd) {
      // Uses the registry table id this proxy was constructed with.
      return findStMethodByIndex(getRegTableId(), methodInd);
  }

  /**
   * Factory found by reflection in getClassInterface. Its name and parameter types
   * (RegistryTableId, int, long) must stay as they are, or getMethod throws NoSuchMethodException.
   */
  public static IPCClusterManager wrap(com.lorlevik.granitex.RegistryTableId tableId, int classId, long objId) {
    return new IPCClusterManager_rw(tableId, classId, objId);
  }

  /**
   * Built on the first call to getClassInterface and reused afterwards.
   */
  private static UsGraniteInterface IPCClusterManager_Interface = null;

  public static UsGraniteInterface getClassInterface() throws java.lang.NoSuchMethodException, java.lang.SecurityException {
    if (IPCClusterManager_Interface==null) {
      // Gives the interface both the name IPCClusterManager and cm::ClusterManager, and names wrap
      // as the factory for proxies.
      IPCClusterManager_Interface = new UsGraniteInterface("IPCClusterManager","cm::ClusterManager", IPCClusterManager_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
      // Records the three parent interfaces that this class also implements, using each parent's
      // own description.
      IPCClusterManager_Interface.addParent(IPCUniversallyUniquellyIdentifieable_rw.getClassInterface());
      IPCClusterManager_Interface.addParent(IPCRegisterable_rw.getClassInterface());
      IPCClusterManager_Interface.addParent(IPCProcess_rw.getClassInterface());
      // Each addMethod pairs the local method name with a handler name and the static handler
      // found by reflection. The first four handlers come from the parent _rw classes, getInstance
      // from IPCClusterManager_statics, and the rest from this class. Handler names must match the
      // declared methods taking (UsRemoteValue, UsRemoteValues).
      IPCClusterManager_Interface.addMethod("getUUID", "UniversallyUniquellyIdentifieable__getUUID", IPCUniversallyUniquellyIdentifieable_rw.class.getMethod("UniversallyUniquellyIdentifieable__getUUID", UsRemoteValue.class, UsRemoteValues.class));
      IPCClusterManager_Interface.addMethod("getProcessInfo", "Process__getProcessInfo", IPCProcess_rw.class.getMethod("Process__getProcessInfo", UsRemoteValue.class, UsRemoteValues.class));
      IPCClusterManager_Interface.addMethod("unregister", "Registerable__unregister", IPCRegisterable_rw.class.getMethod("Registerable__unregister", UsRemoteValue.class, UsRemoteValues.class));
      IPCClusterManager_Interface.addMethod("registrationFailed", "Registerable__registrationFailed_PO_1PS_PC", IPCRegisterable_rw.class.getMethod("Registerable__registrationFailed_PO_1PS_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCClusterManager_Interface.addMethod("getInstance", "ClusterManager__getInstance", IPCClusterManager_statics.class.getMethod("getInstance", UsRemoteValue.class, UsRemoteValues.class));
      IPCClusterManager_Interface.addMethod("registrationSucceeded", "ClusterManager__registrationSucceeded_PO_1RClusterManagerListener_PC", IPCClusterManager_rw.class.getMethod("ClusterManager__registrationSucceeded_PO_1RClusterManagerListener_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCClusterManager_Interface.addMethod("getNodeAllocationOptions", "ClusterManager__getNodeAllocationOptions_PO_1RNodeSearchListener_2RNodeAllocationCriteria_PC", IPCClusterManager_rw.class.getMethod("ClusterManager__getNodeAllocationOptions_PO_1RNodeSearchListener_2RNodeAllocationCriteria_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCClusterManager_Interface.addMethod("allocateNodeByCriteria", "ClusterManager__allocateNodeByCriteria_PO_1RNodeAllocationListener_2RNodeAllocationCriteria_PC", IPCClusterManager_rw.class.getMethod("ClusterManager__allocateNodeByCriteria_PO_1RNodeAllocationListener_2RNodeAllocationCriteria_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCClusterManager_Interface.addMethod("allocateNodeByInfo", "ClusterManager__allocateNodeByInfo_PO_1RNodeAllocationListener_2RNodeTypeInfo_PC", IPCClusterManager_rw.class.getMethod("ClusterManager__allocateNodeByInfo_PO_1RNodeAllocationListener_2RNodeTypeInfo_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCClusterManager_Interface.addMethod("deallocateNode", "ClusterManager__deallocateNode_PO_1RNodeInfo_PC", IPCClusterManager_rw.class.getMethod("ClusterManager__deallocateNode_PO_1RNodeInfo_PC", UsRemoteValue.class, UsRemoteValues.class));
      IPCClusterManager_Interface.addMethod("registerNode", "ClusterManager__registerNode_PO_1RNode_2RNodeInfo_PC", IPCClusterManager_rw.class.getMethod("ClusterManager__registerNode_PO_1RNode_2RNodeInfo_PC", UsRemoteValue.class, UsRemoteValues.class));
    }
    return IPCClusterManager_Interface;
  }

    /**
    * Registers the interface in the given registry table and stores the assigned class id.
    */
  public static void registerInterface(UsInterfaceRegistryTable regTable) throws java.lang.NoSuchMethodException, java.lang.SecurityException {
    UsGraniteInterface iface = getClassInterface();
    // addInterface returns the class id for this interface; storing it makes getClassIndex return
    // that id instead of -1.
    int id = regTable.addInterface(iface);
    setClassId(id);
   }

  /**
   * Receiving-side handler. remoteObj carries the local target, and args carry the values in the
   * order the proxy added them. It returns null because the method is void.
   */
  public static UsRemoteValue ClusterManager__registrationSucceeded_PO_1RClusterManagerListener_PC(UsRemoteValue remoteObj, UsRemoteValues args) throws CommunicationException {
    Object obj = remoteObj.getObjectValue();
    // A target that is not a cluster manager is rejected with UsInvalidObjectTypeException before
    // any argument is read.
    if (obj instanceof IPCClusterManager==false) {
      throw UsInvalidObjectTypeException.createError("IPCClusterManager_rw.ClusterManager__registrationSucceeded_PO_1RClusterManagerListener_PC");
    }
    // Argument 0 is cast to the listener type, so a value of another type raises
    // ClassCastException.
    IPCClusterManagerListener param_clusterListener = (IPCClusterManagerListener)args.get(0).getObjectValue();
    ((IPCClusterManager)obj).registrationSucceeded(param_clusterListener);
    return null;
  }

  public static UsRemoteValue ClusterManager__getNodeAllocationOptions_PO_1RNodeSearchListener_2RNodeAllocationCriteria_PC(UsRemoteValue remoteObj, UsRemoteValues args) throws CommunicationException {
    Object obj = remoteObj.getObjectValue();
    if (obj instanceof IPCClusterManager==false) {
      throw UsInvalidObjectTypeException.createError("IPCClusterManager_rw.ClusterManager__getNodeAllocationOptions_PO_1RNodeSearchListener_2RNodeAllocationCriteria_PC");
    }
    // The listener is at position 0 and the criteria at 1, as the proxy adds them.
    IPCNodeSearchListener param_listener = (IPCNodeSearchListener)args.get(0).getObjectValue();
    IPCNodeAllocationCriteria param_criteria = (IPCNodeAllocationCriteria)args.get(1).getObjectValue();
    ((IPCClusterManager)obj).getNodeAllocationOptions(param_listener, param_criteria);
    return null;
  }

  public static UsRemoteValue ClusterManager__allocateNodeByCriteria_PO_1RNodeAllocationListener_2RNodeAllocationCriteria_PC(UsRemoteValue remoteObj, UsRemoteValues args) throws CommunicationException {
    Object obj = remoteObj.getObjectValue();
    if (obj instanceof IPCClusterManager==false) {
      throw UsInvalidObjectTypeException.createError("IPCClusterManager_rw.ClusterManager__allocateNodeByCriteria_PO_1RNodeAllocationListener_2RNodeAllocationCriteria_PC");
    }
    // Same positions as the proxy: the listener first, then the criteria.
    IPCNodeAllocationListener param_listener = (IPCNodeAllocationListener)args.get(0).getObjectValue();
    IPCNodeAllocationCriteria param_criteria = (IPCNodeAllocationCriteria)args.get(1).getObjectValue();
    ((IPCClusterManager)obj).allocateNodeByCriteria(param_listener, param_criteria);
    return null;
  }

  public static UsRemoteValue ClusterManager__allocateNodeByInfo_PO_1RNodeAllocationListener_2RNodeTypeInfo_PC(UsRemoteValue remoteObj, UsRemoteValues args) throws CommunicationException {
    Object obj = remoteObj.getObjectValue();
    if (obj instanceof IPCClusterManager==false) {
      throw UsInvalidObjectTypeException.createError("IPCClusterManager_rw.ClusterManager__allocateNodeByInfo_PO_1RNodeAllocationListener_2RNodeTypeInfo_PC");
    }
    // The listener is at position 0 and the node type info at 1.
    IPCNodeAllocationListener param_listener = (IPCNodeAllocationListener)args.get(0).getObjectValue();
    IPCNodeTypeInfo param_nodeTypeInfo = (IPCNodeTypeInfo)args.get(1).getObjectValue();
    ((IPCClusterManager)obj).allocateNodeByInfo(param_listener, param_nodeTypeInfo);
    return null;
  }

  public static UsRemoteValue ClusterManager__deallocateNode_PO_1RNodeInfo_PC(UsRemoteValue remoteObj, UsRemoteValues args) throws CommunicationException {
    Object obj = remoteObj.getObjectValue();
    if (obj instanceof IPCClusterManager==false) {
      throw UsInvalidObjectTypeException.createError("IPCClusterManager_rw.ClusterManager__deallocateNode_PO_1RNodeInfo_PC");
    }
    // The single argument at position 0 is the node info.
    IPCNodeInfo param_nodeinfo = (IPCNodeInfo)args.get(0).getObjectValue();
    ((IPCClusterManager)obj).deallocateNode(param_nodeinfo);
    return null;
  }

  public static UsRemoteValue ClusterManager__registerNode_PO_1RNode_2RNodeInfo_PC(UsRemoteValue remoteObj, UsRemoteValues args) throws CommunicationException {
    Object obj = remoteObj.getObjectValue();
    if (obj instanceof IPCClusterManager==false) {
      throw UsInvalidObjectTypeException.createError("IPCClusterManager_rw.ClusterManager__registerNode_PO_1RNode_2RNodeInfo_PC");
    }
    // The node is at position 0 and its info at 1, mirroring registerNode on the proxy side.
    IPCNode param_node = (IPCNode)args.get(0).getObjectValue();
    IPCNodeInfo param_nodeinfo = (IPCNodeInfo)args.get(1).getObjectValue();
    ((IPCClusterManager)obj).registerNode(param_node, param_nodeinfo);
    return null;
  }

}
