/*
 * Proxies an IPCNodeListener that lives on the other side of the granitex connector, so calling
 * reportUnregistered here sends the call across. Each proxy is identified by a registry table id,
 * a class id and an object id. Calls resolve a method slot through a conversion table per remote
 * registry table, built lazily and shared by all proxies. registerInterface publishes the
 * descriptor built by getClassInterface and keeps the id the table hands back.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.ac.ipc.base.IPCRegisterableListener;
import com.lorlevik.ac.ipc.base.IPCRegisterableListener_rw;
import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsGraniteMethod;
import com.lorlevik.granitex.UsInterfaceConversionTable;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException;
import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.usxobject_rw;

public  class IPCNodeListener_rw extends usxobject_rw implements IPCNodeListener, IPCRegisterableListener {

   @Override
   public void reportUnregistered(String reason) throws CommunicationException 
   {
      // Slot 0 is resolved against the conversion table of this proxy's own registry table; a null
      // from any lookup step ends here as UsMethodNotFoundException, and nothing is sent.
      UsGraniteMethod mth = findMethodByIndex(0);
      if (mth == null) throw UsMethodNotFoundException.createError("IPCNodeListener.reportUnregistered");
      java.util.ArrayList<UsRemoteValue> _args = new java.util.ArrayList<UsRemoteValue>(1);
      // The reason is the only argument, so the list is sized for one and the value is packed as a
      // string remote value.
      _args.add(UsRemoteValue.createStringValue(reason));
      try {
         executeMethod(this, mth, _args);
      } catch (Throwable ex) {
         throw ex;
      }
   }

   /**
    * Stays -1 until registerInterface stores the id the registry table assigns.
    */
   private static int ClassId = -1; 
   public static int getClassIndex() { return ClassId; }
   public static void setClassId(int clsId) { ClassId = clsId;  }
   /**
    * Returns the IPCNodeListener default, "IPCNodeListener", so the proxy reports the interface's
    * type name.
    */
   @Override
   public String getCipTypeName() { return IPCNodeListener.super.getCipTypeName(); }
  

   public IPCNodeListener_rw(RegistryTableId regTableId, int classId, long objId) 
   {
      super(regTableId, classId, objId);
   }
   private static java.util.ArrayList<UsInterfaceConversionTable> ConversionTables = null;
   private synchronized static java.util.ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable)
   {
     // Synchronized because the list is a static shared by every proxy. A null table returns the
     // list as it is, possibly still null; otherwise initConversionTable receives the current list
     // and its result replaces the field.
     if(remRegTable == null)
        return ConversionTables;
     ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, 
                                                       IPCNodeListener.getClassIndex(), "IPCNodeListener");
     return ConversionTables;
   }

   private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable)
   {
     if(remRegTable == null)
        return null;
     java.util.ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
     // The list is indexed by the remote table's id, so a table whose getTableId() is 2 uses entry
     // 2.
     return convTables.get(remRegTable.getTableId());
   }


   private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) 
   {
      // Each step returns null on a miss rather than throwing, leaving the error to
      // reportUnregistered.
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
    * Factory that getClassInterface finds by reflection, so the three parameter types listed there
    * must match this signature.
    */
   public static IPCNodeListener wrap(RegistryTableId tableId, int classId, long objId) 
   { 
      return new IPCNodeListener_rw(tableId, classId, objId); 
   } 

   private static UsGraniteInterface IPCNodeListener_Interface = null;

   public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
   {
      // Built once and cached. The parent link brings in the IPCRegisterableListener descriptor,
      // and reportUnregistered is mapped to a static dispatcher on IPCRegisterableListener_rw, not
      // on this class.
      if(IPCNodeListener_Interface == null) 
      {
          IPCNodeListener_Interface = new UsGraniteInterface( "IPCNodeListener", "cm::NodeListener", 
                                        IPCNodeListener_rw.class.getMethod("wrap", 
                                        new Class<?>[] {RegistryTableId.class, int.class, long.class}));
          IPCNodeListener_Interface.addParent(IPCRegisterableListener_rw.getClassInterface());
          IPCNodeListener_Interface.addMethod("reportUnregistered", "RegisterableListener__reportUnregistered_PO_1PS_PC",
                                                   IPCRegisterableListener_rw.class.getMethod("RegisterableListener__reportUnregistered_PO_1PS_PC",
                                                   new Class[] {UsRemoteValue.class, UsRemoteValues.class}));
      }
      return IPCNodeListener_Interface;
   }
   public static void registerInterface(UsInterfaceRegistryTable regTable) 
                         throws NoSuchMethodException, SecurityException 
   { 
      UsGraniteInterface iface = getClassInterface();
      // The id returned by the table becomes ClassId, replacing -1.
      int id = regTable.addInterface(iface);   
      setClassId(id);
   }
}  // IPCNodeListener_rw //
