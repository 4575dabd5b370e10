/*
 * Lets code call RegisterableListener on an object that lives behind a registry table, and routes
 * incoming reportUnregistered calls to a local implementation. On an instance, reportUnregistered
 * finds method 0 through a conversion table for the object's remote registry table, packs the
 * reason string and passes it to the inherited executeMethod. getClassInterface describes the
 * interface through the wrap factory and the static handler, both found by reflection, and
 * registerInterface adds that description to a table and keeps the returned id. Conversion tables
 * sit in one static list that all instances share, indexed by remote table id.
 */
package com.lorlevik.ac.ipc.base;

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
 * Basis class for implementing remote methods.
 */
public class IPCRegisterableListener_rw extends usxobject_rw implements IPCRegisterableListener {
    
    @Override
    public void reportUnregistered(String reason) throws CommunicationException {
        // Index 0 names reportUnregistered, the only method getClassInterface adds; a missing
        // remote registry table or conversion table also yields null, which becomes
        // UsMethodNotFoundException before any remote call.
        final UsGraniteMethod mth = findMethodByIndex(0);
        if(mth == null) throw UsMethodNotFoundException.createError("IPCRegisterableListener.reportUnregistered");
        ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
        // The reason is the single argument; the static handler reads it back from position 0.
        args.add(UsRemoteValue.createStringValue(reason));
        try {
        executeMethod(this, mth, args);
        } catch (Throwable ex) {
            throw ex;
        }
    }
    
    
    /**
     * Stays -1 until registerInterface stores the id the registry table assigns; the conversion
     * lookup below reads IPCRegisterableListener.getClassIndex(), not this field.
     */
    private static int ClassId = -1; 
    
    public static int getClassIndex(){
        return ClassId;
    }
    
    public static void setClassId(int clsId){
        ClassId = clsId;
    }
    
    
    public IPCRegisterableListener_rw(RegistryTableId regTableId, int classId, long objId){
        super(regTableId,classId,objId);
    }
    
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
    
    /**
     * Synchronized because each call with a table replaces the shared list with what
     * initConversionTable returns for it; a null table returns the list unchanged, which is null
     * before the first such call.
     */
    private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable){
        if(remRegTable == null) return ConversionTables;
        ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCRegisterableListener.getClassIndex(),"IPCRegisterableListener");
        return ConversionTables;
    }
    
    
    private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable){
        if(remRegTable == null) return null;
        ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
        // The list is indexed by the remote table's id, so an id at or past the list's size makes
        // ArrayList.get throw IndexOutOfBoundsException.
        return convTables.get(remRegTable.getTableId());
    }
    
    private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd){
        UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
        if(remTable == null) return null;
        UsInterfaceConversionTable convTable = getConversionTable(remTable);
        if(convTable == null) return null;
        return convTable.getConvertedMethod(methodInd);
    }
    
    private UsGraniteMethod findMethodByIndex(int methodInd){
        return findStMethodByIndex(getRegTableId(),methodInd);
    }
    
    
    /**
     * Found by reflection in getClassInterface; renaming it or changing its parameter types makes
     * getMethod throw NoSuchMethodException.
     */
    public static IPCRegisterableListener wrap(RegistryTableId tableId, int classId, long objId){
        return new IPCRegisterableListener_rw(tableId,classId,objId);
    } 
    

    private static UsGraniteInterface IPCRegisterableListener_Interface = null;
    
    /**
     * Built on first call and cached; addMethod pairs the local name with the handler name and the
     * static handler below, looked up with the (UsRemoteValue, UsRemoteValues) signature.
     */
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
         if(IPCRegisterableListener_Interface == null){
             IPCRegisterableListener_Interface = new UsGraniteInterface("IPCRegisterableListener","base::RegisterableListener",IPCRegisterableListener_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
             IPCRegisterableListener_Interface.addMethod("reportUnregistered","RegisterableListener__reportUnregistered_PO_1PS_PC",IPCRegisterableListener_rw.class.getMethod("RegisterableListener__reportUnregistered_PO_1PS_PC", UsRemoteValue.class,UsRemoteValues.class));
         }
         return IPCRegisterableListener_Interface;
    }
    
    public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException{
        UsGraniteInterface iface = getClassInterface();
        // Call before anything relies on getClassIndex, which reads -1 until this id is stored.
        final int id = regTable.addInterface(iface);
        setClassId(id);
    }
    
    
        public static UsRemoteValue  RegisterableListener__reportUnregistered_PO_1PS_PC(UsRemoteValue  remoteObj, UsRemoteValues remoteArgs) throws CommunicationException{
            // The target must implement IPCRegisterableListener, else UsInvalidObjectTypeException
            // is thrown; null is returned because the method has no result.
            Object obj = remoteObj.getObjectValue();
            if(!(obj instanceof IPCRegisterableListener)) throw UsInvalidObjectTypeException.createError("IPCRegisterableListener_rw.RegisterableListener__reportUnregistered_PO_1PS_PC");
            String reason = remoteArgs.get(0).getStringValue();
            ((IPCRegisterableListener)obj).reportUnregistered(reason);
            return null;
        }
    
    
    
}
