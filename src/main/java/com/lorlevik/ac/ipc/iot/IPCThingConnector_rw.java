/*
 * Acts as both the caller-side proxy and the receiving-side dispatcher for the remote
 * ThingConnector interface. Each proxy method looks up a remote method by a fixed index through a
 * conversion table kept per remote registry table. It then packs its parameters positionally into
 * a list of UsRemoteValue, runs executeMethod and unwraps the returned value. On the receiving
 * side, getClassInterface binds each method name to a static dispatcher through reflection. Each
 * dispatcher checks the target object's type, reads arguments by position, calls the local
 * implementation and wraps the result. registerInterface must run first, because it stores the
 * class id that the static state depends on.
 */
package com.lorlevik.ac.ipc.iot;

import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.stringseq;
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

public class IPCThingConnector_rw extends usxobject_rw implements IPCThingConnector
{
@Override
public java.lang.Object pullProperty( java.lang.String name ) throws CommunicationException, IPCIotException
{
    // The proxy methods use indices 0 through 8 in the same order as the addMethod calls in
    // getClassInterface, so adding or reordering a method means keeping both sides aligned.
    UsGraniteMethod method = findMethodByIndex(0);
    // A null result comes from any failed step in findStMethodByIndex: an unknown remote table, no
    // conversion table, or no converted method for this index. The call is refused before anything
    // is sent.
    if( method == null )
        throw UsMethodNotFoundException.createError("IPCThingConnector.pullProperty");

    // The capacity equals the argument count, and the order is significant: the dispatcher reads
    // argument 0 as the property name.
    ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
    args.add(UsRemoteValue.createStringValue(name));
    try {
        UsRemoteValue result = executeMethod(this, method, args);
        // The result is read with getValue because the dispatcher wraps the returned Object with
        // createSimpleValue.
        return( result.getValue() );
    } finally {
        
    }
}

@Override
public anydict pullProperties(  ) throws CommunicationException, IPCIotException
{
    UsGraniteMethod method = findMethodByIndex(1);
    if( method == null )
        throw UsMethodNotFoundException.createError("IPCThingConnector.pullProperties");

    // Parameterless methods pass a null argument list, not an empty one.
    ArrayList<UsRemoteValue> args = null;
    try {
        UsRemoteValue result = executeMethod(this, method, args);
        // The dispatcher wraps the returned dictionary as a simple value, and here it is read back
        // as a dictionary.
        return( result.getAnyDictionaryValue() );
    } finally {
        
    }
}

@Override
public anydict pullPropertiesByNames( stringseq names ) throws CommunicationException, IPCIotException
{
    UsGraniteMethod method = findMethodByIndex(2);
    if( method == null )
        throw UsMethodNotFoundException.createError("IPCThingConnector.pullPropertiesByNames");

    ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
    // A string sequence travels as a simple value and is read on the other side with
    // getStringSequenceValue.
    args.add(UsRemoteValue.createSimpleValue(names));
    try {
        UsRemoteValue result = executeMethod(this, method, args);
        return( result.getAnyDictionaryValue() );
    } finally {
        
    }
}

@Override
public void pushProperties( long timestamp, anydict properties ) throws CommunicationException, IPCIotException
{
    UsGraniteMethod method = findMethodByIndex(3);
    if( method == null )
        throw UsMethodNotFoundException.createError("IPCThingConnector.pushProperties");

    // The timestamp goes at position 0 and the dictionary at position 1, matching the
    // get(0).getLongValue and get(1).getAnyDictionaryValue reads in the pushProperties dispatcher.
    ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(2);
    args.add(UsRemoteValue.createSimpleValue(timestamp));
    args.add(UsRemoteValue.createSimpleValue(properties));
    try {
        executeMethod(this, method, args);
        return;
    } finally {
        
    }
}

@Override
public void pushPropertiesSubscription( stringseq names ) throws CommunicationException, IPCIotException
{
    UsGraniteMethod method = findMethodByIndex(4);
    if( method == null )
        throw UsMethodNotFoundException.createError("IPCThingConnector.pushPropertiesSubscription");

    ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
    args.add(UsRemoteValue.createSimpleValue(names));
    try {
        executeMethod(this, method, args);
        return;
    } finally {
        
    }
}

@Override
public void disconnect(  ) throws CommunicationException
{
    // disconnect declares only CommunicationException, unlike the other methods, which also
    // declare IPCIotException.
    UsGraniteMethod method = findMethodByIndex(5);
    if( method == null )
        throw UsMethodNotFoundException.createError("IPCThingConnector.disconnect");

    ArrayList<UsRemoteValue> args = null;
    try {
        executeMethod(this, method, args);
        return;
    } finally {
        
    }
}

@Override
public IPCListOfThingTelemetryInfo getAvailableTelemetry(  ) throws CommunicationException, IPCIotException
{
    UsGraniteMethod method = findMethodByIndex(6);
    if( method == null )
        throw UsMethodNotFoundException.createError("IPCThingConnector.getAvailableTelemetry");

    ArrayList<UsRemoteValue> args = null;
    try {
        UsRemoteValue result = executeMethod(this, method, args);
        // The cast throws ClassCastException if the remote side returns a non-null object of
        // another type; a null object value passes through as null.
        return( (IPCListOfThingTelemetryInfo)result.getObjectValue() );
    } finally {
        
    }
}

@Override
public IPCThingTelemetryStream getTelemetryStream( IPCThingTelemetryInfo telemetryInfo ) throws CommunicationException, IPCIotException
{
    UsGraniteMethod method = findMethodByIndex(7);
    if( method == null )
        throw UsMethodNotFoundException.createError("IPCThingConnector.getTelemetryStream");

    ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
    // Object parameters are wrapped with createObjectValue rather than createSimpleValue, because
    // the dispatcher unpacks them with getObjectValue and a cast.
    args.add(UsRemoteValue.createObjectValue(telemetryInfo));
    try {
        UsRemoteValue result = executeMethod(this, method, args);
        return( (IPCThingTelemetryStream)result.getObjectValue() );
    } finally {
        
    }
}

@Override
public void deleteTelemetry( IPCThingTelemetryInfo telemetryInfo, long startTimestamp, long endTimestamp ) throws CommunicationException, IPCIotException
{
    UsGraniteMethod method = findMethodByIndex(8);
    if( method == null )
        throw UsMethodNotFoundException.createError("IPCThingConnector.deleteTelemetry");

    // The arguments are the telemetry info, then start, then end. The dispatcher reads them from
    // positions 0, 1 and 2, so swapping the two timestamps here would reverse the range.
    ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(3);
    args.add(UsRemoteValue.createObjectValue(telemetryInfo));
    args.add(UsRemoteValue.createSimpleValue(startTimestamp));
    args.add(UsRemoteValue.createSimpleValue(endTimestamp));
    try {
        executeMethod(this, method, args);
        return;
    } finally {
        
    }
}

    /**
     * Stays -1 until setClassId runs, which registerInterface does with the id returned by the
     * registry table.
     */
    static private int ClassId = -1;

    public static int getClassIndex()
    { 
        return ClassId; 
    }

    public static void setClassId( int clsId )
    { 
        ClassId = clsId; 
    }

    public IPCThingConnector_rw( RegistryTableId regTableId, int classId, long objId )
    {
        super( regTableId,  classId, objId );
    }

    /**
     * Shared by all instances and filled lazily; each entry is looked up by the remote registry
     * table's id.
     */
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
    
    /**
     * Synchronized so that concurrent lookups do not rebuild the shared list at the same time. A
     * null table returns the current list unchanged, possibly null. Otherwise the existing list is
     * handed to initConversionTable and whatever that returns replaces it.
     */
    static synchronized private ArrayList<UsInterfaceConversionTable> getConversionTables( UsInterfaceRegistryTable remRegTable )
    {
        if( remRegTable == null )
            return ConversionTables;
        
        ConversionTables = usxobject.initConversionTable( ConversionTables, remRegTable, IPCThingConnector.getClassIndex(), "IPCThingConnector" );
        
        return ConversionTables;
    }

    private static UsInterfaceConversionTable getConversionTable( UsInterfaceRegistryTable remRegTable )
    {
        if( remRegTable == null )
            return null;
        
        ArrayList<UsInterfaceConversionTable> convTables = getConversionTables( remRegTable );
        // The list index is the remote table id, so a table with id 2 reads element 2.
        return( convTables.get( remRegTable.getTableId() ) );
    }

    /**
     * Resolves in three steps (registry table id to table, table to conversion table, then method
     * index to converted method) and returns null as soon as any step finds nothing.
     */
    private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd)
    {   
        UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById( remRegTableId );
        if( remTable == null )
            return( null );
        
        UsInterfaceConversionTable convTable = getConversionTable( remTable );
        if( convTable == null )
            return( null );
        
        return( convTable.getConvertedMethod( methodInd ) );
    }

    private UsGraniteMethod findMethodByIndex(int methodInd)
    {
        // Uses the registry table id held by the base class for this proxy, so two proxies bound
        // to different tables can resolve the same index to different methods.
        return findStMethodByIndex( getRegTableId(), methodInd );
    }

    /**
     * Found by reflection in getClassInterface through its exact (RegistryTableId, int, long)
     * signature, so changing the parameters makes getMethod throw NoSuchMethodException.
     */
    public static IPCThingConnector wrap( RegistryTableId tableId, int classId, long objId )
    {
        return new IPCThingConnector_rw(tableId, classId, objId);
    }


    private static UsGraniteInterface IPCThingConnector_Interface = null;

    public static UsGraniteInterface getClassInterface()
        throws NoSuchMethodException, SecurityException
    {
        // Built once and cached in a static field; later calls return the same descriptor without
        // repeating the reflective lookups.
        if( IPCThingConnector_Interface == null ) {
            // The descriptor pairs the local name with the model name "iot::ThingConnector" and
            // carries the wrap factory used to create proxies.
            IPCThingConnector_Interface = new UsGraniteInterface("IPCThingConnector", "iot::ThingConnector", IPCThingConnector_rw.class.getMethod("wrap", RegistryTableId.class,  int.class, long.class));    

    // Each entry binds a method name to a dispatcher name and the matching static Method. Renaming
    // a dispatcher or changing its (UsRemoteValue, UsRemoteValues) signature makes this lookup
    // throw.
    IPCThingConnector_Interface.addMethod("pullProperty", 
        "ThingConnector__pullProperty_PO_1PS_PC", 
        IPCThingConnector_rw.class.getMethod("ThingConnector__pullProperty_PO_1PS_PC", 
            UsRemoteValue.class, UsRemoteValues.class )
        );

    IPCThingConnector_Interface.addMethod("pullProperties", 
        "ThingConnector__pullProperties", 
        IPCThingConnector_rw.class.getMethod("ThingConnector__pullProperties", 
            UsRemoteValue.class, UsRemoteValues.class )
        );

    IPCThingConnector_Interface.addMethod("pullPropertiesByNames", 
        "ThingConnector__pullPropertiesByNames_PO_1PSS_PC", 
        IPCThingConnector_rw.class.getMethod("ThingConnector__pullPropertiesByNames_PO_1PSS_PC", 
            UsRemoteValue.class, UsRemoteValues.class )
        );

    IPCThingConnector_Interface.addMethod("pushProperties", 
        "ThingConnector__pushProperties_PO_1PL_2PAD_PC", 
        IPCThingConnector_rw.class.getMethod("ThingConnector__pushProperties_PO_1PL_2PAD_PC", 
            UsRemoteValue.class, UsRemoteValues.class )
        );

    IPCThingConnector_Interface.addMethod("pushPropertiesSubscription", 
        "ThingConnector__pushPropertiesSubscription_PO_1PSS_PC", 
        IPCThingConnector_rw.class.getMethod("ThingConnector__pushPropertiesSubscription_PO_1PSS_PC", 
            UsRemoteValue.class, UsRemoteValues.class )
        );

    IPCThingConnector_Interface.addMethod("disconnect", 
        "ThingConnector__disconnect", 
        IPCThingConnector_rw.class.getMethod("ThingConnector__disconnect", 
            UsRemoteValue.class, UsRemoteValues.class )
        );

    IPCThingConnector_Interface.addMethod("getAvailableTelemetry", 
        "ThingConnector__getAvailableTelemetry", 
        IPCThingConnector_rw.class.getMethod("ThingConnector__getAvailableTelemetry", 
            UsRemoteValue.class, UsRemoteValues.class )
        );

    IPCThingConnector_Interface.addMethod("getTelemetryStream", 
        "ThingConnector__getTelemetryStream_PO_1RThingTelemetryInfo_PC", 
        IPCThingConnector_rw.class.getMethod("ThingConnector__getTelemetryStream_PO_1RThingTelemetryInfo_PC", 
            UsRemoteValue.class, UsRemoteValues.class )
        );

    IPCThingConnector_Interface.addMethod("deleteTelemetry", 
        "ThingConnector__deleteTelemetry_PO_1RThingTelemetryInfo_2PL_3PL_PC", 
        IPCThingConnector_rw.class.getMethod("ThingConnector__deleteTelemetry_PO_1RThingTelemetryInfo_2PL_3PL_PC", 
            UsRemoteValue.class, UsRemoteValues.class )
        );

        }

        return( IPCThingConnector_Interface );
    }

    /**
     * Adds the descriptor to the given table and stores the returned id as ClassId, so
     * getClassIndex returns -1 until this has run.
     */
    public static void registerInterface(UsInterfaceRegistryTable regTable)
        throws NoSuchMethodException, SecurityException
    {
        UsGraniteInterface iface = IPCThingConnector_rw.getClassInterface();
        int id = regTable.addInterface(iface);
        setClassId(id);
    }

    /**
     * remoteObject carries the local target. Any target that does not implement IPCThingConnector
     * is rejected before arguments are read.
     */
    public static UsRemoteValue ThingConnector__pullProperty_PO_1PS_PC(UsRemoteValue remoteObject, UsRemoteValues remoteArgs) throws CommunicationException, IPCIotException {
        Object obj = remoteObject.getObjectValue();
        if( !( obj instanceof IPCThingConnector ) )
            throw UsInvalidObjectTypeException.createError("IPCThingConnector_rw.ThingConnector__pullProperty_PO_1PS_PC");
        
        String name = remoteArgs.get(0).getStringValue();
        Object result = ((IPCThingConnector)obj).pullProperty(name);
        // The returned Object is wrapped as a simple value, which the proxy unwraps with getValue.
        return UsRemoteValue.createSimpleValue(result);
    }

    public static UsRemoteValue ThingConnector__pullProperties(UsRemoteValue remoteObject, UsRemoteValues remoteArgs) throws CommunicationException, IPCIotException {
        Object obj = remoteObject.getObjectValue();
        if( !( obj instanceof IPCThingConnector ) )
            throw UsInvalidObjectTypeException.createError("IPCThingConnector_rw.ThingConnector__pullProperties");
        
        anydict result = ((IPCThingConnector)obj).pullProperties();
        return UsRemoteValue.createSimpleValue(result);
    }

    public static UsRemoteValue ThingConnector__pullPropertiesByNames_PO_1PSS_PC(UsRemoteValue remoteObject, UsRemoteValues remoteArgs) throws CommunicationException, IPCIotException {
        Object obj = remoteObject.getObjectValue();
        if( !( obj instanceof IPCThingConnector ) )
            throw UsInvalidObjectTypeException.createError("IPCThingConnector_rw.ThingConnector__pullPropertiesByNames_PO_1PSS_PC");
        
        // Reads the sequence that the proxy packed with createSimpleValue at position 0.
        stringseq names = remoteArgs.get(0).getStringSequenceValue();
        anydict result = ((IPCThingConnector)obj).pullPropertiesByNames(names);
        return UsRemoteValue.createSimpleValue(result);
    }

    public static UsRemoteValue ThingConnector__pushProperties_PO_1PL_2PAD_PC(UsRemoteValue remoteObject, UsRemoteValues remoteArgs) throws CommunicationException, IPCIotException {
        Object obj = remoteObject.getObjectValue();
        if( !( obj instanceof IPCThingConnector ) )
            throw UsInvalidObjectTypeException.createError("IPCThingConnector_rw.ThingConnector__pushProperties_PO_1PL_2PAD_PC");
        
        long timestamp = remoteArgs.get(0).getLongValue();
        anydict properties = remoteArgs.get(1).getAnyDictionaryValue();
        ((IPCThingConnector)obj).pushProperties(timestamp, properties);
        // Void methods return null instead of a wrapped value.
        return null;
    }

    public static UsRemoteValue ThingConnector__pushPropertiesSubscription_PO_1PSS_PC(UsRemoteValue remoteObject, UsRemoteValues remoteArgs) throws CommunicationException, IPCIotException {
        Object obj = remoteObject.getObjectValue();
        if( !( obj instanceof IPCThingConnector ) )
            throw UsInvalidObjectTypeException.createError("IPCThingConnector_rw.ThingConnector__pushPropertiesSubscription_PO_1PSS_PC");
        
        stringseq names = remoteArgs.get(0).getStringSequenceValue();
        ((IPCThingConnector)obj).pushPropertiesSubscription(names);
        return null;
    }

    public static UsRemoteValue ThingConnector__disconnect(UsRemoteValue remoteObject, UsRemoteValues remoteArgs) throws CommunicationException {
        Object obj = remoteObject.getObjectValue();
        if( !( obj instanceof IPCThingConnector ) )
            throw UsInvalidObjectTypeException.createError("IPCThingConnector_rw.ThingConnector__disconnect");
        
        ((IPCThingConnector)obj).disconnect();
        return null;
    }

    public static UsRemoteValue ThingConnector__getAvailableTelemetry(UsRemoteValue remoteObject, UsRemoteValues remoteArgs) throws CommunicationException, IPCIotException {
        Object obj = remoteObject.getObjectValue();
        if( !( obj instanceof IPCThingConnector ) )
            throw UsInvalidObjectTypeException.createError("IPCThingConnector_rw.ThingConnector__getAvailableTelemetry");
        
        IPCListOfThingTelemetryInfo result = ((IPCThingConnector)obj).getAvailableTelemetry();
        // The result goes back as an object value, which the proxy reads with getObjectValue and a
        // cast.
        return UsRemoteValue.createObjectValue(result);
    }

    public static UsRemoteValue ThingConnector__getTelemetryStream_PO_1RThingTelemetryInfo_PC(UsRemoteValue remoteObject, UsRemoteValues remoteArgs) throws CommunicationException, IPCIotException {
        Object obj = remoteObject.getObjectValue();
        if( !( obj instanceof IPCThingConnector ) )
            throw UsInvalidObjectTypeException.createError("IPCThingConnector_rw.ThingConnector__getTelemetryStream_PO_1RThingTelemetryInfo_PC");
        
        // The cast fails with ClassCastException if argument 0 holds a non-null object of another
        // type.
        IPCThingTelemetryInfo telemetryInfo = (IPCThingTelemetryInfo)remoteArgs.get(0).getObjectValue();
        IPCThingTelemetryStream result = ((IPCThingConnector)obj).getTelemetryStream(telemetryInfo);
        return UsRemoteValue.createObjectValue(result);
    }

    public static UsRemoteValue ThingConnector__deleteTelemetry_PO_1RThingTelemetryInfo_2PL_3PL_PC(UsRemoteValue remoteObject, UsRemoteValues remoteArgs) throws CommunicationException, IPCIotException {
        Object obj = remoteObject.getObjectValue();
        if( !( obj instanceof IPCThingConnector ) )
            throw UsInvalidObjectTypeException.createError("IPCThingConnector_rw.ThingConnector__deleteTelemetry_PO_1RThingTelemetryInfo_2PL_3PL_PC");
        
        IPCThingTelemetryInfo telemetryInfo = (IPCThingTelemetryInfo)remoteArgs.get(0).getObjectValue();
        // Positions 1 and 2 carry the start and end timestamps, matching the order the proxy uses
        // in deleteTelemetry.
        long startTimestamp = remoteArgs.get(1).getLongValue();
        long endTimestamp = remoteArgs.get(2).getLongValue();
        ((IPCThingConnector)obj).deleteTelemetry(telemetryInfo, startTimestamp, endTimestamp);
        return null;
    }
}
