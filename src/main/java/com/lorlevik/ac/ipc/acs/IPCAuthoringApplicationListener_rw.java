/*
 * Client-side proxy that forwards state-change reports to a remote listener object identified by
 * registry table, class id and object id. reportStateChange resolves its remote method through a
 * per-registry conversion table, packs the arguments as remote values and executes the call.
 * getClassInterface describes the class to the registry, with wrap as its factory and the
 * state-listener interface as parent, and registerInterface records the id the table assigns.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.ac.ipc.base.IPCInstanceState;
import com.lorlevik.ac.ipc.base.IPCStateListener;
import com.lorlevik.ac.ipc.base.IPCStateListener_rw;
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

import java.util.ArrayList;

public class IPCAuthoringApplicationListener_rw
    extends usxobject_rw
    implements IPCAuthoringApplicationListener, IPCStateListener
{
    public void reportStateChange( IPCInstanceState state, String reason )
        throws CommunicationException
    {
        // Slot 0 is resolved through the conversion table for this object's remote registry; a
        // null at any step of that lookup ends here as UsMethodNotFoundException.
        UsGraniteMethod method = findMethodByIndex( 0 );
        if( method == null ) { throw UsMethodNotFoundException.createError( "IPCAuthoringApplicationListener.reportStateChange" ); }

        ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>( 2 );
        // state must be non-null because its getValue is called; the reason follows as a string
        // value, giving exactly two arguments.
        args.add( UsRemoteValue.createSimpleValue( state.getValue() ) );
        args.add( UsRemoteValue.createStringValue( reason ) );

        try {
            this.executeMethod( this, method, args );
        } catch( Throwable ex ) { throw ex; }

    }

    public String getCipTypeName() { return IPCAuthoringApplicationListener.super.getCipTypeName(); }
    public static int getClassIndex() { return ClassId; }
    public static void setClassId(int clsId) { ClassId = clsId; }
    /**
     * Stays -1 until registerInterface stores the id assigned by the registry table.
     */
    private static int ClassId = -1;

    public IPCAuthoringApplicationListener_rw(RegistryTableId regTableId, int classId, long objId )
    {
        super( regTableId, classId, objId );
    }

    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
    /**
     * Synchronized so concurrent callers share one cached list. A null table returns the cache
     * unchanged; otherwise initConversionTable receives the current list and its result replaces
     * the cache.
     */
    private static synchronized ArrayList<UsInterfaceConversionTable>
      getConversionTables( UsInterfaceRegistryTable remRegTable )
    {
        if( remRegTable == null ) return ConversionTables;
        ConversionTables = usxobject.initConversionTable( ConversionTables, remRegTable,
          IPCAuthoringApplicationListener.getClassIndex(), "IPCAuthoringApplicationListener" );
        return ConversionTables;
    }

    private static UsInterfaceConversionTable
      getConversionTable( UsInterfaceRegistryTable remRegTable )
    {
        if( remRegTable == null ) return null;
        ArrayList<UsInterfaceConversionTable> convTables = getConversionTables( remRegTable );
        // The list is indexed by the remote table's id, one conversion table per remote registry.
        return convTables.get( remRegTable.getTableId() );
    }


    /**
     * Returns null when the remote table id is unknown or has no conversion table, leaving the
     * caller to decide how to fail.
     */
    private static UsGraniteMethod findStMethodByIndex(
        RegistryTableId remRegTableId, int methodInd )
    {
        UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById( remRegTableId );
        if( remTable == null ) return null;
        UsInterfaceConversionTable convTable = getConversionTable(remTable);
        if( convTable == null ) return null;
        return convTable.getConvertedMethod( methodInd );
    }

    private UsGraniteMethod findMethodByIndex( int methodInd )
    {
        return findStMethodByIndex( this.getRegTableId(), methodInd );
    }


    /**
     * Factory found by reflection in getClassInterface; its parameter types must stay
     * RegistryTableId, int and long or that lookup throws NoSuchMethodException.
     */
    static public IPCAuthoringApplicationListener wrap(
        RegistryTableId tableId, int classId, long objId )
    {
        return new IPCAuthoringApplicationListener_rw( tableId, classId, objId );
    }

    private static UsGraniteInterface IPCAuthoringApplicationListener_Interface = null;

    /**
    * @return interface for IPCAuthoringApplicationListener
    */
    public static UsGraniteInterface getClassInterface()
            throws NoSuchMethodException, SecurityException {
        if (IPCAuthoringApplicationListener_Interface == null) {
          IPCAuthoringApplicationListener_Interface = new UsGraniteInterface(
              "IPCAuthoringApplicationListener",
              "acs::AuthoringApplicationListener",
              IPCAuthoringApplicationListener_rw.class.getMethod("wrap",
                      new Class<?>[] { RegistryTableId.class, Integer.TYPE, Long.TYPE }));

            IPCAuthoringApplicationListener_Interface.addParent(
                IPCStateListener_rw.getClassInterface());

            // Maps reportStateChange to the mangled state-listener entry point implemented in
            // IPCStateListener_rw, which takes a UsRemoteValue and UsRemoteValues.
            IPCAuthoringApplicationListener_Interface.addMethod("reportStateChange",
              "StateListener__reportStateChange_PO_1RInstanceState_2PS_PC",
              IPCStateListener_rw.class.getMethod( "StateListener__reportStateChange_PO_1RInstanceState_2PS_PC",
                UsRemoteValue.class, UsRemoteValues.class ));

        }
        return  IPCAuthoringApplicationListener_Interface;
    }


    /**
    * Add this class to registry table.
    */
    public static void registerInterface(UsInterfaceRegistryTable regTable)
            throws NoSuchMethodException, SecurityException {
       UsGraniteInterface iface = getClassInterface();
       int id = regTable.addInterface( iface );
       IPCAuthoringApplicationListener_rw.setClassId(id);
    }
}
