/*
 * Lets code call Registerable's unregister and registrationFailed on an object behind a registry
 * table, and routes incoming calls of both to a local implementation. Each outgoing method finds
 * its method by index through a conversion table for the object's remote registry table, builds
 * the argument list and passes it to the inherited executeMethod. getClassInterface describes the
 * interface with the wrap factory and one static handler per method, all found by reflection;
 * registerInterface adds it to a table and keeps the returned id. Conversion tables are cached in
 * one static list shared by all instances and indexed by remote table id.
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
public class IPCRegisterable_rw extends usxobject_rw implements IPCRegisterable {
    
    @Override
    public void unregister() throws CommunicationException {
        // Index 0 is unregister, the first method getClassInterface adds; a missing remote or
        // conversion table also gives null and so UsMethodNotFoundException.
        final UsGraniteMethod mth = findMethodByIndex(0);
        if(mth == null) throw UsMethodNotFoundException.createError("IPCRegisterable.unregister");
        // unregister takes no arguments, so the list is passed to executeMethod as null.
        ArrayList<UsRemoteValue> args = null;
        try {
        executeMethod(this, mth, args);
        } catch (Throwable ex) {
            throw ex;
        }
    }
    
    @Override
    public void registrationFailed(String reason) throws CommunicationException {
        // Index 1 and the second addMethod call in getClassInterface both name registrationFailed;
        // keep the indices in step with that order.
        final UsGraniteMethod mth = findMethodByIndex(1);
        if(mth == null) throw UsMethodNotFoundException.createError("IPCRegisterable.registrationFailed");
        ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
        args.add(UsRemoteValue.createStringValue(reason));
        try {
        executeMethod(this, mth, args);
        } catch (Throwable ex) {
            throw ex;
        }
    }
    
    
    /**
     * -1 until registerInterface stores the assigned id; the conversion lookup uses
     * IPCRegisterable.getClassIndex() instead of this field.
     */
    private static int ClassId = -1; 
    
    public static int getClassIndex(){
        return ClassId;
    }
    
    public static void setClassId(int clsId){
        ClassId = clsId;
    }
    
    
    public IPCRegisterable_rw(RegistryTableId regTableId, int classId, long objId){
        super(regTableId,classId,objId);
    }
    
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
    
    /**
     * Synchronized because each call with a table replaces the shared list with the result of
     * initConversionTable; with a null table the current list, possibly still null, is returned
     * unchanged.
     */
    private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable){
        if(remRegTable == null) return ConversionTables;
        ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCRegisterable.getClassIndex(),"IPCRegisterable");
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
     * Referenced by name and parameter types in getClassInterface, so its signature cannot change
     * without breaking that reflective lookup.
     */
    public static IPCRegisterable wrap(RegistryTableId tableId, int classId, long objId){
        return new IPCRegisterable_rw(tableId,classId,objId);
    } 
    

    private static UsGraniteInterface IPCRegisterable_Interface = null;
    
    /**
     * Built once on first call and kept in the static field; each getMethod call must match a
     * static handler below by exact name and parameter types or NoSuchMethodException is thrown.
     */
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
         if(IPCRegisterable_Interface == null){
             IPCRegisterable_Interface = new UsGraniteInterface("IPCRegisterable","base::Registerable",IPCRegisterable_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
             IPCRegisterable_Interface.addMethod("unregister","Registerable__unregister",IPCRegisterable_rw.class.getMethod("Registerable__unregister", UsRemoteValue.class,UsRemoteValues.class));
             IPCRegisterable_Interface.addMethod("registrationFailed","Registerable__registrationFailed_PO_1PS_PC",IPCRegisterable_rw.class.getMethod("Registerable__registrationFailed_PO_1PS_PC", UsRemoteValue.class,UsRemoteValues.class));
         }
         return IPCRegisterable_Interface;
    }
    
    public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException{
        UsGraniteInterface iface = getClassInterface();
        // Storing the returned id makes it the value getClassIndex reports from then on.
        final int id = regTable.addInterface(iface);
        setClassId(id);
    }
    
    
        public static UsRemoteValue  Registerable__unregister(UsRemoteValue  remoteObj, UsRemoteValues remoteArgs) throws CommunicationException{
            // Rejects a target that is not an IPCRegisterable with UsInvalidObjectTypeException;
            // remoteArgs is not read because unregister has no parameters.
            Object obj = remoteObj.getObjectValue();
            if(!(obj instanceof IPCRegisterable)) throw UsInvalidObjectTypeException.createError("IPCRegisterable_rw.Registerable__unregister");
            
            ((IPCRegisterable)obj).unregister();
            return null;
        }
    
    
        public static UsRemoteValue  Registerable__registrationFailed_PO_1PS_PC(UsRemoteValue  remoteObj, UsRemoteValues remoteArgs) throws CommunicationException{
            Object obj = remoteObj.getObjectValue();
            if(!(obj instanceof IPCRegisterable)) throw UsInvalidObjectTypeException.createError("IPCRegisterable_rw.Registerable__registrationFailed_PO_1PS_PC");
            // The single string argument sits at position 0, where registrationFailed put it.
            String reason = remoteArgs.get(0).getStringValue();
            ((IPCRegisterable)obj).registrationFailed(reason);
            return null;
        }
    
    
    
}
