/*
 * Lets code call StateListener's reportStateChange on an object behind a registry table, and
 * routes incoming calls to a local implementation. An outgoing call finds method 0 through a
 * conversion table for the object's remote registry table, sends the state as its numeric value
 * plus the reason string, and passes them to the inherited executeMethod. The static handler
 * rebuilds the state from that number and calls the local listener. getClassInterface describes
 * the interface via reflection, registerInterface adds it to a table and keeps the id, and
 * conversion tables sit in one static list shared by all instances.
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
public class IPCStateListener_rw extends usxobject_rw implements IPCStateListener {
    
    @Override
    public void reportStateChange(IPCInstanceState newState, String reason) throws CommunicationException {
        // Index 0 is reportStateChange, the only method getClassInterface adds; a missing remote
        // or conversion table also gives null and so UsMethodNotFoundException.
        final UsGraniteMethod mth = findMethodByIndex(0);
        if(mth == null) throw UsMethodNotFoundException.createError("IPCStateListener.reportStateChange");
        ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(2);
        // The state travels as its numeric value; a null newState throws NullPointerException
        // here, before any call is made.
        args.add(UsRemoteValue.createSimpleValue(newState.getValue()));
        args.add(UsRemoteValue.createStringValue(reason));
        try {
        executeMethod(this, mth, args);
        } catch (Throwable ex) {
            throw ex;
        }
    }
    
    
    /**
     * -1 until registerInterface stores the assigned id; the conversion lookup reads
     * IPCStateListener.getClassIndex() instead.
     */
    private static int ClassId = -1; 
    
    public static int getClassIndex(){
        return ClassId;
    }
    
    public static void setClassId(int clsId){
        ClassId = clsId;
    }
    
    
    public IPCStateListener_rw(RegistryTableId regTableId, int classId, long objId){
        super(regTableId,classId,objId);
    }
    
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
    
    /**
     * Synchronized because each call with a table replaces the shared list with what
     * initConversionTable returns; a null table returns the current list unchanged, null before
     * the first such call.
     */
    private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable){
        if(remRegTable == null) return ConversionTables;
        ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCStateListener.getClassIndex(),"IPCStateListener");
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
    
    
    public static IPCStateListener wrap(RegistryTableId tableId, int classId, long objId){
        return new IPCStateListener_rw(tableId,classId,objId);
    } 
    

    private static UsGraniteInterface IPCStateListener_Interface = null;
    
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
         if(IPCStateListener_Interface == null){
             // Built once and cached; the wrap factory and the handler below are found by
             // reflection, so renaming either or changing their parameters makes getMethod throw
             // NoSuchMethodException.
             IPCStateListener_Interface = new UsGraniteInterface("IPCStateListener","base::StateListener",IPCStateListener_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
             IPCStateListener_Interface.addMethod("reportStateChange","StateListener__reportStateChange_PO_1RInstanceState_2PS_PC",IPCStateListener_rw.class.getMethod("StateListener__reportStateChange_PO_1RInstanceState_2PS_PC", UsRemoteValue.class,UsRemoteValues.class));
         }
         return IPCStateListener_Interface;
    }
    
    public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException{
        UsGraniteInterface iface = getClassInterface();
        // The id that addInterface returns becomes ClassId.
        final int id = regTable.addInterface(iface);
        setClassId(id);
    }
    
    
        public static UsRemoteValue  StateListener__reportStateChange_PO_1RInstanceState_2PS_PC(UsRemoteValue  remoteObj, UsRemoteValues remoteArgs) throws CommunicationException{
            Object obj = remoteObj.getObjectValue();
            // Rejects a target that is not an IPCStateListener with UsInvalidObjectTypeException.
            if(!(obj instanceof IPCStateListener)) throw UsInvalidObjectTypeException.createError("IPCStateListener_rw.StateListener__reportStateChange_PO_1RInstanceState_2PS_PC");
            // Argument 0 is the number written by getValue() on the sending side; getByValue turns
            // it back into an IPCInstanceState, and argument 1 holds the reason.
            IPCInstanceState  state = IPCInstanceState.getByValue(remoteArgs.get(0).getIntValue());
            String reason = remoteArgs.get(1).getStringValue();
            ((IPCStateListener)obj).reportStateChange(state, reason);
            return null;
        }
    
    
    
}
