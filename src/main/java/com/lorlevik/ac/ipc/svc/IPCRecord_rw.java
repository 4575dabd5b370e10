/*
 * Client proxy and server dispatch glue for remote event records. getTimestamp and getParams each
 * resolve a method descriptor by position (0 and 1) through the conversion table cached for the
 * object's registry table, call executeMethod with no arguments, and convert the reply to a long
 * or an anydict. getClassInterface describes the interface once, with wrap as the factory and two
 * static servant entry points, and registerInterface stores the id the registry assigns.
 * Record__getTimestamp and Record__getParams unwrap incoming calls onto a local IPCRecord.
 */
package com.lorlevik.ac.ipc.svc;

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

//-----------------------------------------------------------------------------
// Remote service interface wrapper implementation file, 
// class: IPCRecord
// interface type: svc::Record
//-----------------------------------------------------------------------------

public class IPCRecord_rw extends usxobject_rw implements IPCRecord {
    ///////////////// Direct methods implementation ///////////////////////////
    @Override
    public long getTimestamp() throws CommunicationException {
        // Position 0 is getTimestamp, the first method added in getClassInterface; a null
        // descriptor means the registry table, its conversion table or the converted method could
        // not be resolved.
        UsGraniteMethod mth = findMethodByIndex(0);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCRecord.getTimestamp");

        // getTimestamp takes no parameters, so null is passed as the argument list.
        ArrayList<UsRemoteValue> _args = null;
        try {
            UsRemoteValue _res = this.executeMethod(this, mth, _args);
            // Reads the reply as a long, which is how the servant side packs the timestamp with
            // createSimpleValue.
            return _res.getLongValue();
        }
        catch(Throwable ex) {
            throw ex;
        }
    }
    
    @Override
    public anydict getParams() throws CommunicationException {
        // Position 1 maps to getParams, the second method added in getClassInterface.
        UsGraniteMethod mth = findMethodByIndex(1);
        if (mth == null)
            throw UsMethodNotFoundException.createError("IPCRecord.getParams");

        ArrayList<UsRemoteValue> _args = null;
        try {
            UsRemoteValue _res = this.executeMethod(this, mth, _args);
            // Reads the reply as a dictionary, matching the servant side, which packs the anydict
            // with createSimpleValue rather than createObjectValue.
            return _res.getAnyDictionaryValue();
        }
        catch(Throwable ex) {
            throw ex;
        }
    }
    
    //////////////// Wrapper Infrastructure ///////////////////////////
        
    private static int ClassId = -1;
    /**
     * Returns the id set by registerInterface, or -1 before that; this differs from
     * IPCRecord.getClassIndex, which is what the conversion tables are built with.
     */
    public static int getClassIndex() { return ClassId; }
    public static void setClassId(int clsId) { ClassId = clsId; }
    
    public IPCRecord_rw(RegistryTableId regTableId, int classId, long objId)  {
        super(regTableId, classId, objId); 
    }
    
    /**
     * One list serves all instances; it is indexed by remote registry table id and refreshed under
     * the class lock.
     */
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
    private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null)
            return ConversionTables;
        
        // The existing list goes in, and the returned list replaces the static field on every call
        // with a non-null table.
        ConversionTables = usxobject.initConversionTable(ConversionTables,remRegTable,IPCRecord.getClassIndex(),"IPCRecord");
        return ConversionTables;
    }
    private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null)
            return null;
        
        ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
        // Table id N picks element N, so an id beyond the list size raises
        // IndexOutOfBoundsException.
        return convTables.get(remRegTable.getTableId());
    }
    
    private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
        // Each step of the lookup returns null on a miss, so callers see only a null descriptor,
        // never the reason.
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
        return IPCRecord_rw.findStMethodByIndex(this.getRegTableId(), methodInd);
    }
     
    /**
     * Factory looked up by reflection in getClassInterface with parameters (RegistryTableId, int,
     * long); changing this signature makes getMethod throw NoSuchMethodException.
     */
    public static IPCRecord wrap( RegistryTableId tableId, int classId, long objId ) {
        return new IPCRecord_rw(tableId, classId, objId); 
    }
       
    private static UsGraniteInterface IPCRecord_Interface = null;
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException	{
        // Built lazily and then cached, so the reflective lookups run only on the first call.
        if (IPCRecord_Interface == null) {
            IPCRecord_Interface = new UsGraniteInterface("IPCRecord", "svc::Record",
                        IPCRecord_rw.class.getMethod("wrap", new Class<?>[]{ RegistryTableId.class,int.class,long.class }));
             // Unlike the list wrapper, this interface adds no parent, and both methods are served
             // by static methods of this class.
             IPCRecord_Interface.addMethod("getTimestamp", "Record__getTimestamp",
                        IPCRecord_rw.class.getMethod("Record__getTimestamp", new Class<?>[]{ UsRemoteValue.class,UsRemoteValues.class }));
             IPCRecord_Interface.addMethod("getParams", "Record__getParams",
                        IPCRecord_rw.class.getMethod("Record__getParams", new Class<?>[]{ UsRemoteValue.class,UsRemoteValues.class }));
        }
        return IPCRecord_Interface;
    }
    
    public static void registerInterface(UsInterfaceRegistryTable regTable ) 
            throws NoSuchMethodException, SecurityException  {
        
        // The descriptor is created if needed and added to regTable, and the id returned by
        // addInterface becomes ClassId.
        UsGraniteInterface iface = IPCRecord_rw.getClassInterface();
        int id = regTable.addInterface(iface);
        IPCRecord_rw.setClassId(id);
    }

    ////////////////////////////////////////// Granite servant static wrappers //////////////////////////////////
            
    public static UsRemoteValue Record__getTimestamp(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
        // Launch real service implementation
        Object obj = _obj.getObjectValue();
        // Targets that are not an IPCRecord reach the invalid-object-type error; _args goes unread
        // because getTimestamp takes no parameters.
        if ( obj instanceof IPCRecord ) {
            long _res = ((IPCRecord) obj).getTimestamp();
            return UsRemoteValue.createSimpleValue( _res );
        }
        throw UsInvalidObjectTypeException.createError("IPCRecord_rw.Record__getTimestamp");
    }
    public static UsRemoteValue Record__getParams(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
        // Launch real service implementation
        Object obj = _obj.getObjectValue();
        if ( obj instanceof IPCRecord ) {
            anydict _res = ((IPCRecord) obj).getParams();
            // Packs the dictionary as a simple value, which the proxy's getParams reads back with
            // getAnyDictionaryValue.
            return UsRemoteValue.createSimpleValue( _res );
        }
        throw UsInvalidObjectTypeException.createError("IPCRecord_rw.Record__getParams");
    }


}
