/*
 * Lets code call Stoppable's stop on an object behind a registry table, and routes incoming stop
 * calls to a local implementation. An outgoing call finds method 0 through a conversion table for
 * the object's remote registry table, wraps the anydict as the single argument and passes it to
 * the inherited executeMethod. The static handler reads the dictionary back and calls the local
 * object. getClassInterface describes the interface via reflection, registerInterface adds it to a
 * table and keeps the id, and conversion tables are cached in one static list shared by all
 * instances.
 */
package com.lorlevik.ac.ipc.base;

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
 * Basis class for implementing remote methods.
 */
public class IPCStoppable_rw extends usxobject_rw implements IPCStoppable {
    
    @Override
    public void stop(anydict stopData) throws CommunicationException {
        // Index 0 is stop, the only method getClassInterface adds; a missing remote or conversion
        // table also yields null and so UsMethodNotFoundException.
        final UsGraniteMethod mth = findMethodByIndex(0);
        if(mth == null) throw UsMethodNotFoundException.createError("IPCStoppable.stop");
        ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
        // The whole dictionary is one argument; the handler reads it at position 0 with
        // getAnyDictionaryValue.
        args.add(UsRemoteValue.createSimpleValue(stopData));
        try {
        executeMethod(this, mth, args);
        } catch (Throwable ex) {
            throw ex;
        }
    }
    
    
    /**
     * -1 until registerInterface stores the assigned id; the conversion lookup reads
     * IPCStoppable.getClassIndex() instead.
     */
    private static int ClassId = -1; 
    
    public static int getClassIndex(){
        return ClassId;
    }
    
    public static void setClassId(int clsId){
        ClassId = clsId;
    }
    
    
    public IPCStoppable_rw(RegistryTableId regTableId, int classId, long objId){
        super(regTableId,classId,objId);
    }
    
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
    
    /**
     * Synchronized because each call with a table replaces the shared list with
     * initConversionTable's result; a null table returns the list unchanged.
     */
    private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable){
        if(remRegTable == null) return ConversionTables;
        ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCStoppable.getClassIndex(),"IPCStoppable");
        return ConversionTables;
    }
    
    
    private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable){
        if(remRegTable == null) return null;
        ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
        // Indexed by the remote table's id; an id at or past the list's size makes ArrayList.get
        // throw IndexOutOfBoundsException.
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
     * Looked up by name and parameter types in getClassInterface, so its signature must stay as it
     * is.
     */
    public static IPCStoppable wrap(RegistryTableId tableId, int classId, long objId){
        return new IPCStoppable_rw(tableId,classId,objId);
    } 
    

    private static UsGraniteInterface IPCStoppable_Interface = null;
    
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
         if(IPCStoppable_Interface == null){
             // Pairs the local name stop with the handler name and the static handler below; that
             // handler must keep the (UsRemoteValue, UsRemoteValues) signature or getMethod throws
             // NoSuchMethodException.
             IPCStoppable_Interface = new UsGraniteInterface("IPCStoppable","base::Stoppable",IPCStoppable_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
             IPCStoppable_Interface.addMethod("stop","Stoppable__stop_PO_1PAD_PC",IPCStoppable_rw.class.getMethod("Stoppable__stop_PO_1PAD_PC", UsRemoteValue.class,UsRemoteValues.class));
         }
         return IPCStoppable_Interface;
    }
    
    public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException{
        UsGraniteInterface iface = getClassInterface();
        // The returned id becomes ClassId.
        final int id = regTable.addInterface(iface);
        setClassId(id);
    }
    
    
        public static UsRemoteValue  Stoppable__stop_PO_1PAD_PC(UsRemoteValue  remoteObj, UsRemoteValues remoteArgs) throws CommunicationException{
            Object obj = remoteObj.getObjectValue();
            // Rejects a target that is not an IPCStoppable with UsInvalidObjectTypeException
            // before any argument is read.
            if(!(obj instanceof IPCStoppable)) throw UsInvalidObjectTypeException.createError("IPCStoppable_rw.Stoppable__stop_PO_1PAD_PC");
            anydict stopData = remoteArgs.get(0).getAnyDictionaryValue();
            ((IPCStoppable)obj).stop(stopData);
            return null;
        }
    
    
    
}
