/*
 * Client-side proxy for a remote list of records, plus server-side dispatch glue for the same
 * interface. Each proxy method looks up a remote method descriptor by position through the
 * per-registry conversion table, packs arguments into UsRemoteValue objects, runs executeMethod
 * and unpacks the reply. getClassInterface describes the interface once (the wrap factory, the
 * parent IPCListOf and two methods with their static servant entry points), and registerInterface
 * adds that description to a registry table and keeps the returned id. ListOfRecord__get_PO_1PI_PC
 * is the reverse path: it unwraps an incoming call and forwards it to a local IPCListOfRecord.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCListOf;
import com.lorlevik.ac.ipc.base.IPCListOf_rw;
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

//-----------------------------------------------------------------------------
// Remote service interface wrapper implementation file, 
// class: IPCListOfRecord
// interface type: svc::ListOfRecord
//-----------------------------------------------------------------------------

public class IPCListOfRecord_rw extends usxobject_rw implements IPCListOfRecord, IPCListOf 
{
    ///////////////// Direct methods implementation ///////////////////////////
    @Override
    public int getSize() throws CommunicationException {
        // Position 0 is getSize, the first method passed to addMethod in getClassInterface. A null
        // descriptor comes from findStMethodByIndex when the remote registry table or its
        // conversion table is missing, or from getConvertedMethod itself.
        UsGraniteMethod mth = findMethodByIndex(0);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCListOfRecord.getSize");

        // getSize takes no parameters, so a null argument list is passed rather than an empty one.
        ArrayList<UsRemoteValue> _args = null;
        try {
            UsRemoteValue _res = this.executeMethod(this, mth, _args);
            return _res.getIntValue();
        }
        catch(Throwable ex) {
            throw ex;
        }
    }
    
    @Override
    public IPCRecord get(int index) throws CommunicationException {
        UsGraniteMethod mth = findMethodByIndex(1);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCListOfRecord.get");

        // The list has one slot for the single int parameter; its position matches the servant
        // wrapper below, which reads it back with _args.get(0).getIntValue().
        ArrayList<UsRemoteValue> _args = new ArrayList<>(1);
        _args.add(UsRemoteValue.createSimpleValue(index));
        try {
            UsRemoteValue _res = this.executeMethod(this, mth, _args);
            // The cast expects the reply to hold an IPCRecord; any other object type fails with
            // ClassCastException, while a null object value comes back as null.
            return (IPCRecord) _res.getObjectValue();
        }
        catch(Throwable ex) {
            throw ex;
        }
    }
    
    //////////////// Wrapper Infrastructure ///////////////////////////
    @Override
    public String getCipTypeName() { return IPCListOfRecord.super.getCipTypeName(); }
    
    /**
     * This is separate from the id kept by the interface's Registrator, and it stays -1 until
     * registerInterface below runs.
     */
    private static int ClassId = -1;
    public static int getClassIndex() { return ClassId; }
    public static void setClassId(int clsId) { ClassId = clsId; }
    
    public IPCListOfRecord_rw(RegistryTableId regTableId, int classId, long objId)  {
        super(regTableId, classId, objId); 
    }
    
    /**
     * Shared by all instances and indexed by remote registry table id.
     */
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
    private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null)
            return ConversionTables;
        
        // On every call with a non-null table, the existing list goes in along with the
        // interface's class index, and the returned list replaces the static field; the
        // synchronized modifier serialises these updates.
        ConversionTables = usxobject.initConversionTable(ConversionTables,remRegTable,IPCListOfRecord.getClassIndex(),"IPCListOfRecord");
        return ConversionTables;
    }
    private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null)
            return null;
        
        ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
        // Positional lookup: table id N selects element N, so an id beyond the list size makes
        // ArrayList.get throw IndexOutOfBoundsException.
        return convTables.get(remRegTable.getTableId());
    }
    
    /**
     * Resolves in three steps (registry id to registry table, table to this interface's conversion
     * table, then method position to the converted descriptor) and returns null at the first step
     * that finds nothing.
     */
    private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
        UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
        if (remTable == null)
            return null;

        UsInterfaceConversionTable convTable = getConversionTable(remTable);
        if (convTable == null)
            return null;

        return convTable.getConvertedMethod(methodInd);
    }
    /**
     * Resolves against the registry table this proxy was created with.
     */
    private UsGraniteMethod findMethodByIndex(int methodInd) {
        return IPCListOfRecord_rw.findStMethodByIndex(this.getRegTableId(), methodInd);
    }
     
    /**
     * Factory located by reflection in getClassInterface; its parameter list (RegistryTableId,
     * int, long) must match that getMethod lookup, or the lookup throws NoSuchMethodException.
     */
    public static IPCListOfRecord wrap( RegistryTableId tableId, int classId, long objId ) {
        return new IPCListOfRecord_rw(tableId, classId, objId); 
    }
       
    private static UsGraniteInterface IPCListOfRecord_Interface = null;
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException	{
        // Built on the first call and cached in the static field, so later calls return the same
        // descriptor and skip the reflective lookups.
        if (IPCListOfRecord_Interface == null) {
            IPCListOfRecord_Interface = new UsGraniteInterface("IPCListOfRecord", "svc::ListOfRecord",
                        IPCListOfRecord_rw.class.getMethod("wrap", new Class<?>[]{ RegistryTableId.class,int.class,long.class }));
             // getSize is inherited, so its servant entry is the parent wrapper's ListOf__getSize
             // rather than a method of this class.
             IPCListOfRecord_Interface.addParent( IPCListOf_rw.getClassInterface() );
             IPCListOfRecord_Interface.addMethod("getSize", "ListOf__getSize",
                        IPCListOf_rw.class.getMethod("ListOf__getSize", new Class<?>[]{ UsRemoteValue.class,UsRemoteValues.class }));
             IPCListOfRecord_Interface.addMethod("get", "ListOfRecord__get_PO_1PI_PC",
                        IPCListOfRecord_rw.class.getMethod("ListOfRecord__get_PO_1PI_PC", new Class<?>[]{ UsRemoteValue.class,UsRemoteValues.class }));
        }
        return IPCListOfRecord_Interface;
    }
    
    /**
     * Builds the descriptor if needed, adds it to regTable, and stores the id returned by
     * addInterface as this wrapper's ClassId.
     */
    public static void registerInterface(UsInterfaceRegistryTable regTable ) 
            throws NoSuchMethodException, SecurityException  {
        
        UsGraniteInterface iface = IPCListOfRecord_rw.getClassInterface();
        int id = regTable.addInterface(iface);
        IPCListOfRecord_rw.setClassId(id);
    }

    ////////////////////////////////////////// Granite servant static wrappers //////////////////////////////////
            
    public static UsRemoteValue ListOfRecord__get_PO_1PI_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
        // Launch real service implementation
        Object obj = _obj.getObjectValue();
        // A call that targets an object not implementing IPCListOfRecord falls through to the
        // invalid-type error instead of being cast.
        if ( obj instanceof IPCListOfRecord ) {
            // Argument 0 is the index that the proxy's get packed as a simple int value.
            int param_index = _args.get(0).getIntValue();
            IPCRecord _res = ((IPCListOfRecord) obj).get(param_index);
            return UsRemoteValue.createObjectValue( _res );
        }
        throw UsInvalidObjectTypeException.createError("IPCListOfRecord_rw.ListOfRecord__get_PO_1PI_PC");
    }


}
