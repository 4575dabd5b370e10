/*
 * Proxies an IPCNodeSearchListener held on the remote side of the granitex connector, and also
 * holds the static entry points that deliver incoming search results to a local listener. Outgoing
 * calls build a one-element argument list and run executeMethod against a method slot resolved
 * through a lazily built conversion table, keyed by registry table id and shared by all instances.
 * getClassInterface describes the two methods together with their dispatcher names, and
 * registerInterface adds that description to a registry table and keeps the returned id as
 * ClassId.
 */
package com.lorlevik.ac.ipc.cm;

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

public  class IPCNodeSearchListener_rw extends usxobject_rw implements IPCNodeSearchListener {

   @Override
   public void nodeSearchSucceeded(IPCListOfNodeTypeInfo availableNodeTypes) throws CommunicationException 
   {
      // Slot 0 serves nodeSearchSucceeded; if the registry table, its conversion table or the slot
      // cannot be found, the call fails with UsMethodNotFoundException before anything is sent.
      UsGraniteMethod mth = findMethodByIndex(0);
      if (mth == null) throw UsMethodNotFoundException.createError("IPCNodeSearchListener.nodeSearchSucceeded");
      java.util.ArrayList<UsRemoteValue> _args = new java.util.ArrayList<UsRemoteValue>(1);
      // The list travels as an object value, matching the getObjectValue read in the success
      // dispatcher below.
      _args.add(UsRemoteValue.createObjectValue(availableNodeTypes));
      try {
         executeMethod(this, mth, _args);
      } catch (Throwable ex) {
         throw ex;
      }
   }

   @Override
   public void nodeSearchFailed(String reason) throws CommunicationException 
   {
      // Slot 1 serves nodeSearchFailed; a failed lookup gives UsMethodNotFoundException as for
      // slot 0.
      UsGraniteMethod mth = findMethodByIndex(1);
      if (mth == null) throw UsMethodNotFoundException.createError("IPCNodeSearchListener.nodeSearchFailed");
      java.util.ArrayList<UsRemoteValue> _args = new java.util.ArrayList<UsRemoteValue>(1);
      // The reason goes as a string value, the form the failure dispatcher reads with
      // getStringValue.
      _args.add(UsRemoteValue.createStringValue(reason));
      try {
         executeMethod(this, mth, _args);
      } catch (Throwable ex) {
         throw ex;
      }
   }

   /**
    * Stays -1 until registerInterface runs; the conversion tables are keyed by
    * IPCNodeSearchListener.getClassIndex(), not by this field.
    */
   private static int ClassId = -1; 
   public static int getClassIndex() { return ClassId; }
   public static void setClassId(int clsId) { ClassId = clsId;  }
  

   public IPCNodeSearchListener_rw(RegistryTableId regTableId, int classId, long objId) 
   {
      super(regTableId, classId, objId);
   }
   private static java.util.ArrayList<UsInterfaceConversionTable> ConversionTables = null;
   /**
    * Synchronized because every proxy shares this static list. A null table returns the list
    * unchanged, possibly still null; otherwise initConversionTable receives the current list and
    * its result replaces the field.
    */
   private synchronized static java.util.ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable)
   {
     if(remRegTable == null)
        return ConversionTables;
     ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, 
                                                       IPCNodeSearchListener.getClassIndex(), "IPCNodeSearchListener");
     return ConversionTables;
   }

   private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable)
   {
     if(remRegTable == null)
        return null;
     java.util.ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
     // The entry is chosen by the remote table's id: a table whose getTableId() is 3 uses element
     // 3 of the shared list.
     return convTables.get(remRegTable.getTableId());
   }


   private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) 
   {
      // Each step returns null on a miss rather than throwing, so the calling method decides which
      // error to raise.
      UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
      if(remTable == null)
    	  return null;
      UsInterfaceConversionTable convTable =  getConversionTable(remTable);
      if(convTable == null)
    	  return null;
      return convTable.getConvertedMethod( methodInd);
   }
   
   private UsGraniteMethod findMethodByIndex(int methodInd) 
   {
      return findStMethodByIndex( this.getRegTableId(), methodInd );
   }

   /**
    * Factory that getClassInterface looks up by reflection; its parameter types must stay
    * RegistryTableId, int, long to be found.
    */
   public static IPCNodeSearchListener wrap(RegistryTableId tableId, int classId, long objId) 
   { 
      return new IPCNodeSearchListener_rw(tableId, classId, objId); 
   } 

   private static UsGraniteInterface IPCNodeSearchListener_Interface = null;

   public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
   {
      // Built on first use and cached. Each method name is paired with a static dispatcher in this
      // class, found by reflection with the (UsRemoteValue, UsRemoteValues) signature, so renaming
      // a dispatcher makes this lookup throw NoSuchMethodException.
      if(IPCNodeSearchListener_Interface == null) 
      {
          IPCNodeSearchListener_Interface = new UsGraniteInterface( "IPCNodeSearchListener", "cm::NodeSearchListener", 
                                        IPCNodeSearchListener_rw.class.getMethod("wrap", 
                                        new Class<?>[] {RegistryTableId.class, int.class, long.class}));
          IPCNodeSearchListener_Interface.addMethod("nodeSearchSucceeded", "NodeSearchListener__nodeSearchSucceeded_PO_1RListOfNodeTypeInfo_PC",
                                                   IPCNodeSearchListener_rw.class.getMethod("NodeSearchListener__nodeSearchSucceeded_PO_1RListOfNodeTypeInfo_PC",
                                                   new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
          IPCNodeSearchListener_Interface.addMethod("nodeSearchFailed", "NodeSearchListener__nodeSearchFailed_PO_1PS_PC",
                                                   IPCNodeSearchListener_rw.class.getMethod("NodeSearchListener__nodeSearchFailed_PO_1PS_PC",
                                                   new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
      }
      return IPCNodeSearchListener_Interface;
   }
   public static void registerInterface(UsInterfaceRegistryTable regTable) 
                         throws NoSuchMethodException, SecurityException 
   { 
      UsGraniteInterface iface = getClassInterface();
      // The id the table returns becomes ClassId, replacing -1.
      int id = regTable.addInterface(iface);   
      setClassId(id);
   }

   /**
    * Inbound path for a success result: the target must be an IPCNodeSearchListener or
    * UsInvalidObjectTypeException is raised, and argument 0 is cast to IPCListOfNodeTypeInfo, so a
    * non-null value of another type fails with ClassCastException.
    */
   public static UsRemoteValue NodeSearchListener__nodeSearchSucceeded_PO_1RListOfNodeTypeInfo_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException
   {
      Object obj = _obj.getObjectValue();
      if(!(obj instanceof IPCNodeSearchListener)) 
         throw UsInvalidObjectTypeException.createError("IPCNodeSearchListener_rw.NodeSearchListener__nodeSearchSucceeded_PO_1RListOfNodeTypeInfo_PC");
      IPCListOfNodeTypeInfo param_availableNodeTypes = (IPCListOfNodeTypeInfo)_args.get(0).getObjectValue();
      ((IPCNodeSearchListener)obj).nodeSearchSucceeded(param_availableNodeTypes);
      // Returns null because the listener method has no result to send back.
      return null;
   }

   /**
    * Inbound path for a failure: the same target type check, with argument 0 read as a string and
    * passed on as the reason; null is returned since there is no result.
    */
   public static UsRemoteValue NodeSearchListener__nodeSearchFailed_PO_1PS_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException
   {
      Object obj = _obj.getObjectValue();
      if(!(obj instanceof IPCNodeSearchListener)) 
         throw UsInvalidObjectTypeException.createError("IPCNodeSearchListener_rw.NodeSearchListener__nodeSearchFailed_PO_1PS_PC");
      String param_reason = _args.get(0).getStringValue();
      ((IPCNodeSearchListener)obj).nodeSearchFailed(param_reason);
      return null;
   }

}  // IPCNodeSearchListener_rw //
