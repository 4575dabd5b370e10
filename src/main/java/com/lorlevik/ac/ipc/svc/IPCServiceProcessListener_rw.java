package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCInstanceState;
import com.lorlevik.ac.ipc.base.IPCStateListener_rw;
import com.lorlevik.cipjava.anydict;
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
 * Proxy for a remote IPCServiceProcessListener. Each call looks up the remote method by a fixed
 * index, packs its arguments into UsRemoteValue items in declaration order, and passes them to the
 * parent for execution. Indices 0 to 7 follow the order of the addMethod calls in
 * getClassInterface, so reordering either one breaks the mapping.
 */
public class IPCServiceProcessListener_rw extends usxobject_rw implements IPCServiceProcessListener, IPCServiceListener {
   
   /**
    * Invokes reportStateChange method to the remote proxy (wrapper).
    * 
    * @param state 
    * @param reason 
    * 
    * @throws CommunicationException 
    */
   @Override
   public void reportStateChange(IPCInstanceState  state, String reason) throws CommunicationException
   {
      // Retrieving method by #0 index
      UsGraniteMethod mth = findMethodByIndex(0);
      // A null method means the registry table, its conversion table, or the converted method at
      // this index could not be found. The call fails here before any argument is built.
      if (mth == null) throw UsMethodNotFoundException.createError("IPCServiceProcessListener.reportStateChange");

      // Setting object parameters for invocation descriptor
      ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
      
      // converting parameters state
      _args.add(UsRemoteValue.createSimpleValue(state.getValue()));

      // converting parameters reason
      _args.add(UsRemoteValue.createStringValue(reason));


      // Executing method through the virtual remote access
      try {
         // Asking parent class how to execute this method
         executeMethod(this, mth, _args);
         // The catch block rethrows the same object unchanged. Precise rethrow keeps the declared
         // checked type as CommunicationException.
         return;
      } catch (Throwable ex) {
         throw ex;
      }
   }


   /**
    * Invokes reportCreated method to the remote proxy (wrapper).
    * 
    * @param instanceId 
    * @param instance 
    * 
    * @throws CommunicationException 
    */
   @Override
   public void reportCreated(String instanceId, IPCService  instance) throws CommunicationException
   {
      // Retrieving method by #1 index
      UsGraniteMethod mth = findMethodByIndex(1);
      // Index 1 must stay aligned with the reportCreated registration in getClassInterface.
      if (mth == null) throw UsMethodNotFoundException.createError("IPCServiceProcessListener.reportCreated");

      // Setting object parameters for invocation descriptor
      ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
      
      // converting parameters instanceId
      _args.add(UsRemoteValue.createStringValue(instanceId));

      // converting parameters instance
      _args.add(UsRemoteValue.createObjectValue(instance));


      // Executing method through the virtual remote access
      try {
         // Asking parent class how to execute this method
         executeMethod(this, mth, _args);
         return;
      } catch (Throwable ex) {
         throw ex;
      }
   }


   /**
    * Invokes reportFailed method to the remote proxy (wrapper).
    * 
    * @param reason 
    * 
    * @throws CommunicationException 
    */
   @Override
   public void reportFailed(String reason) throws CommunicationException
   {
      // Retrieving method by #2 index
      UsGraniteMethod mth = findMethodByIndex(2);
      // Index 2 must stay aligned with the reportFailed registration.
      if (mth == null) throw UsMethodNotFoundException.createError("IPCServiceProcessListener.reportFailed");

      // Setting object parameters for invocation descriptor
      ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
      
      // converting parameters reason
      _args.add(UsRemoteValue.createStringValue(reason));


      // Executing method through the virtual remote access
      try {
         // Asking parent class how to execute this method
         executeMethod(this, mth, _args);
         return;
      } catch (Throwable ex) {
         throw ex;
      }
   }


   /**
    * Invokes reportStateSnapshot method to the remote proxy (wrapper).
    * 
    * @param stateSnapshot 
    * 
    * @throws CommunicationException 
    */
   @Override
   public void reportStateSnapshot(IPCServiceStateSnapshot  stateSnapshot) throws CommunicationException
   {
      // Retrieving method by #3 index
      UsGraniteMethod mth = findMethodByIndex(3);
      // Index 3 must stay aligned with the reportStateSnapshot registration.
      if (mth == null) throw UsMethodNotFoundException.createError("IPCServiceProcessListener.reportStateSnapshot");

      // Setting object parameters for invocation descriptor
      ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
      
      // converting parameters stateSnapshot
      _args.add(UsRemoteValue.createObjectValue(stateSnapshot));


      // Executing method through the virtual remote access
      try {
         // Asking parent class how to execute this method
         executeMethod(this, mth, _args);
         return;
      } catch (Throwable ex) {
         throw ex;
      }
   }


   /**
    * Invokes updateOutputs method to the remote proxy (wrapper).
    * 
    * @param timestamp 
    * @param outputs 
    * 
    * @throws CommunicationException 
    */
   @Override
   public void updateOutputs(long timestamp, anydict outputs) throws CommunicationException
   {
      // Retrieving method by #4 index
      UsGraniteMethod mth = findMethodByIndex(4);
      // Index 4 must stay aligned with the updateOutputs registration. Both timestamp and outputs
      // are sent as simple values, not object references.
      if (mth == null) throw UsMethodNotFoundException.createError("IPCServiceProcessListener.updateOutputs");

      // Setting object parameters for invocation descriptor
      ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
      
      // converting parameters timestamp
      _args.add(UsRemoteValue.createSimpleValue(timestamp));

      // converting parameters outputs
      _args.add(UsRemoteValue.createSimpleValue(outputs));


      // Executing method through the virtual remote access
      try {
         // Asking parent class how to execute this method
         executeMethod(this, mth, _args);
         return;
      } catch (Throwable ex) {
         throw ex;
      }
   }


   /**
    * Invokes subscribeToInputs method to the remote proxy (wrapper).
    * 
    * @param subscribe 
    * 
    * @throws CommunicationException 
    */
   @Override
   public void subscribeToInputs(boolean subscribe) throws CommunicationException
   {
      // Retrieving method by #5 index
      UsGraniteMethod mth = findMethodByIndex(5);
      // Index 5 must stay aligned with the subscribeToInputs registration.
      if (mth == null) throw UsMethodNotFoundException.createError("IPCServiceProcessListener.subscribeToInputs");

      // Setting object parameters for invocation descriptor
      ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
      
      // converting parameters subscribe
      _args.add(UsRemoteValue.createSimpleValue(subscribe));


      // Executing method through the virtual remote access
      try {
         // Asking parent class how to execute this method
         executeMethod(this, mth, _args);
         return;
      } catch (Throwable ex) {
         throw ex;
      }
   }


   /**
    * Invokes updateSeriesOutputs method to the remote proxy (wrapper).
    * 
    * @param outputs 
    * 
    * @throws CommunicationException 
    */
   @Override
   public void updateSeriesOutputs(IPCListOfRecord  outputs) throws CommunicationException
   {
      // Retrieving method by #6 index
      UsGraniteMethod mth = findMethodByIndex(6);
      // Index 6 must stay aligned with the updateSeriesOutputs registration.
      if (mth == null) throw UsMethodNotFoundException.createError("IPCServiceProcessListener.updateSeriesOutputs");

      // Setting object parameters for invocation descriptor
      ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
      
      // converting parameters outputs
      _args.add(UsRemoteValue.createObjectValue(outputs));


      // Executing method through the virtual remote access
      try {
         // Asking parent class how to execute this method
         executeMethod(this, mth, _args);
         return;
      } catch (Throwable ex) {
         throw ex;
      }
   }


   /**
    * Invokes connect static method to the remote proxy (wrapper).
    * 
    * @param connector 
    * @param serviceId 
    * @param executor 
    * 
    * @throws CommunicationException 
    */
   public static void connect(GxRemoteConnector connector, String serviceId, IPCServiceProcess  executor) throws CommunicationException
   {
      // Retrieving static method by #7 index
      UsGraniteMethod mth = findStMethodByIndex(connector.getSessionId(), 7);
      // A static call has no instance, so the connector's session id serves as the registry table
      // id for the lookup.
      if (mth == null) throw UsMethodNotFoundException.createError("IPCServiceProcessListener.connect");

      // Setting object parameters for invocation descriptor
      ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
      
      // converting parameters serviceId
      _args.add(UsRemoteValue.createStringValue(serviceId));

      // converting parameters executor
      _args.add(UsRemoteValue.createObjectValue(executor));


      // Executing static method through the virtual remote access
      try {
         // Asking parent class how to execute this method
         usxobject_rw.executeMethod(connector, null, mth, _args);
         // The target object is null because connect is static. The remote side dispatches it to
         // IPCServiceProcessListener_statics.connect, which reads serviceId at position 0 and
         // executor at position 1, matching the order built above.
         return;
      } catch (Throwable ex) {
         throw ex;
      }
   }





   /**
    * Gets class name from class type namespace
    * 
    * @return  usr_class_type_class_name
    */
  @Override
  public String getCipTypeName()
  {
         // Delegates to the interface's default implementation so the type name comes from
         // IPCServiceProcessListener.
         return  IPCServiceProcessListener.super.getCipTypeName() ;   
  }


   //! ClassId inside the communication interface table used

   /**
    * Class identifier
    *
    * @property ClassId
    * @type int
    * @see IPCServiceProcessListener_rw
    */
   private static int ClassId = -1;

   /**
    * Returns class identifier
    * 
    * @return <code>int</code> number
    */

   public static int getClassIndex() {
      // Stays at -1 until registerInterface stores the id assigned by a registry table.
      return ClassId;
   }

   /**
    * Sets class identifier
    *
    * @param clsId Class identifier
    */
   public static void setClassId(int clsId) {
      ClassId = clsId;
   }


   /**
    * Creates a new instance of the remote IPCServiceProcessListener
    *
    * @param regTableId Id of the registry table
    * @param classId Id of the interface
    * @param objId Object remote identifier
    */

   public IPCServiceProcessListener_rw(RegistryTableId regTableId, int classId, long objId) {
      super(regTableId, classId, objId);
   }

   /**
    * The array of all IPCServiceProcessListener's conversion tables
    */
   private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
   
   /**
    * Provide the conversion tables for IPCServiceProcessListener.
    * 
    * @param remRegTable remote registry table
    *
    * @return Methods conversion tables
    */
   private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable) {
      // With no table, the cached list is returned unchanged, which may still be null if no table
      // was ever supplied.
      if (remRegTable == null) return ConversionTables;
      // The existing list is passed back in, so one list is kept and extended across registry
      // tables. Access is serialized by the synchronized modifier.
      ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCServiceProcessListener.getClassIndex(), "IPCServiceProcessListener");
      return ConversionTables;
      
   }

   /**
    * This function returns conversion table for specified registry table
    */

   private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
      if (remRegTable == null) return null;
      ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
      // The list is indexed by the registry table's id, so a table's id must be a valid position
      // in this list.
      return convTables.get(remRegTable.getTableId()); 
   }
   
   /**
    * This method returns converted method static version by index
    */
   private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
      UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
      if (remTable == null) return null;
      UsInterfaceConversionTable convTable = getConversionTable(remTable);
      if (convTable == null) return null;
      return convTable.getConvertedMethod(methodInd);
   }

   /**
    * This method returns converted method non-static version by index
    */
   private UsGraniteMethod findMethodByIndex(int methodInd) {
      // Instance lookups use the registry table this proxy was created with.
      return findStMethodByIndex(getRegTableId(), methodInd);
   }
   
   /**
    * Gives the remote wrapper for the interface
    * 
    * @param tableId 
    * @param classId 
    * @param objId 
    * 
    * @return Remote wrapper
    */
   public static IPCServiceProcessListener wrap(RegistryTableId tableId, int classId, long objId) {
      // Referenced reflectively by getClassInterface, so the name and parameter types must stay
      // exactly as declared there.
      return new IPCServiceProcessListener_rw(tableId, classId, objId);
   }
 
   /**
    * Table with methods descriptions
    * 
    * @property IPCServiceProcessListener_Interface
    * @type UsGraniteInterface
    * @private
    * @static
    */
   private static UsGraniteInterface IPCServiceProcessListener_Interface = null;
   
   /**
    * Provides the interface table description for IPCServiceProcessListener.
    * 
    * @return Interface table
    */
   public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
       // The description is built on first use and then reused for all later calls.
       if (IPCServiceProcessListener_Interface == null) {
         IPCServiceProcessListener_Interface = new UsGraniteInterface("IPCServiceProcessListener",   "svc::ServiceProcessListener",   IPCServiceProcessListener_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
   
         // The parent interface's description is attached first, followed by this interface's
         // methods. reportStateChange is served by the state-listener wrapper, while the other
         // instance methods are served by the service-listener wrapper.
         IPCServiceProcessListener_Interface.addParent(IPCServiceListener_rw.getClassInterface());   
         IPCServiceProcessListener_Interface.addMethod("reportStateChange", "StateListener__reportStateChange_PO_1RInstanceState_2PS_PC" , IPCStateListener_rw.class.getMethod("StateListener__reportStateChange_PO_1RInstanceState_2PS_PC", UsRemoteValue.class, UsRemoteValues.class));
         IPCServiceProcessListener_Interface.addMethod("reportCreated", "ServiceListener__reportCreated_PO_1PS_2RService_PC" , IPCServiceListener_rw.class.getMethod("ServiceListener__reportCreated_PO_1PS_2RService_PC", UsRemoteValue.class, UsRemoteValues.class));
         IPCServiceProcessListener_Interface.addMethod("reportFailed", "ServiceListener__reportFailed_PO_1PS_PC" , IPCServiceListener_rw.class.getMethod("ServiceListener__reportFailed_PO_1PS_PC", UsRemoteValue.class, UsRemoteValues.class));
         IPCServiceProcessListener_Interface.addMethod("reportStateSnapshot", "ServiceListener__reportStateSnapshot_PO_1RServiceStateSnapshot_PC" , IPCServiceListener_rw.class.getMethod("ServiceListener__reportStateSnapshot_PO_1RServiceStateSnapshot_PC", UsRemoteValue.class, UsRemoteValues.class));
         IPCServiceProcessListener_Interface.addMethod("updateOutputs", "ServiceListener__updateOutputs_PO_1PL_2PAD_PC" , IPCServiceListener_rw.class.getMethod("ServiceListener__updateOutputs_PO_1PL_2PAD_PC", UsRemoteValue.class, UsRemoteValues.class));
         IPCServiceProcessListener_Interface.addMethod("subscribeToInputs", "ServiceListener__subscribeToInputs_PO_1PB_PC" , IPCServiceListener_rw.class.getMethod("ServiceListener__subscribeToInputs_PO_1PB_PC", UsRemoteValue.class, UsRemoteValues.class));
         IPCServiceProcessListener_Interface.addMethod("updateSeriesOutputs", "ServiceListener__updateSeriesOutputs_PO_1RListOfRecord_PC" , IPCServiceListener_rw.class.getMethod("ServiceListener__updateSeriesOutputs_PO_1RListOfRecord_PC", UsRemoteValue.class, UsRemoteValues.class));
         // connect is the only static method, so it is dispatched to the statics class rather than
         // to a wrapper instance.
         IPCServiceProcessListener_Interface.addMethod("connect", "ServiceProcessListener__connect_PO_1PS_2RServiceProcess_PC", IPCServiceProcessListener_statics.class.getMethod("connect", UsRemoteValue.class, UsRemoteValues.class));
       }
       return IPCServiceProcessListener_Interface;
   }
   
   /**
    * Registers the interface in the given registry table.
    * 
    * @param regTable 
    */
   public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
      UsGraniteInterface iface = getClassInterface();
      // The id assigned by the table becomes this class's ClassId, which getClassIndex returns
      // afterwards.
      int id = regTable.addInterface(iface);
      setClassId(id);
   }
}
