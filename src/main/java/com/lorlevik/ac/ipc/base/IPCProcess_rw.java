/*
 * Proxy for an IPCProcess that is reached through Granite, together with the static metadata the
 * binary registry needs for that type. A call to getProcessInfo finds its method through a
 * conversion table for the remote registry table, runs it with executeMethod and casts the
 * returned object to IPCProcessInfo. getClassInterface describes the type with wrap as the factory
 * for new proxies and with Process__getProcessInfo as the static dispatcher that runs the method
 * on a local IPCProcess. Conversion tables are kept in one static list shared by all proxies.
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

public class IPCProcess_rw extends usxobject_rw implements IPCProcess {
    /*****************************************************************/
    /*** Interface Methods                                       *****/
    /*****************************************************************/

    // method Process::getProcessInfo IPCProcessInfo getProcessInfo
    @Override
    public IPCProcessInfo getProcessInfo() throws CommunicationException {
        UsGraniteMethod mth;
        // Index 0 is the position of getProcessInfo, the only method added in getClassInterface. A
        // null result becomes UsMethodNotFoundException; this happens when no remote table or
        // conversion table is found, or when getConvertedMethod returns null.
        mth = findMethodByIndex(0);
        if (mth == null) {
            throw UsMethodNotFoundException.createError("IPCProcess.getProcessInfo");
        }
        ArrayList<UsRemoteValue> _args = null;
        try {
            UsRemoteValue _res = executeMethod(this, mth, _args);
            // The remote result is unwrapped with getObjectValue and cast, so a value of any other
            // type fails with ClassCastException.
            return (IPCProcessInfo) _res.getObjectValue();
        } catch (Throwable ex) {
            throw ex;
        }
    }

    /*************************************************************/
    /**
     * Class metadata
     *************************************************************/
    private static int ClassId = -1;

    /**
     * ClassId stays at -1 until registerInterface stores the table's id.
     */
    public static int getClassIndex() {
        return ClassId;
    }

    public static void setClassId(int clsId) {
        ClassId = clsId;
    }

    /*************************************************************/
    /**
     * Constructor and constructor helper functions
     *************************************************************/

    public IPCProcess_rw(RegistryTableId regTableId, int classId, long objId) {
        super(regTableId, classId, objId);
    }

    /**
     * Method conversion table from the local interface to the remote interface
     */
    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

    /**
     * Synchronized because the cached list is static and shared. A null table returns the cache as
     * it is, which is null before the first initialization; otherwise initConversionTable receives
     * the old list and its result replaces the cache.
     */
    private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null) {
            return ConversionTables;
        }

        ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCProcess.getClassIndex(), "IPCProcess");

        return ConversionTables;
    }

    /**
     * Return the method conversion table for the given remote registry table, or null if none is given
     */
    private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null) {
            return null;
        }
        ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
        // The list is indexed by the remote table's id, so each remote registry table gets its own
        // method mapping.
        return convTables.get(remRegTable.getTableId());
    }

    private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
        UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
        if (remTable == null) {
            return null;
        }
        UsInterfaceConversionTable convTable = getConversionTable(remTable);
        if (convTable == null) {
            return null;
        }
        return convTable.getConvertedMethod(methodInd);
    }

    private UsGraniteMethod findMethodByIndex(int methodInd) {
        // Resolves the method against this proxy's own registry table id, so proxies tied to
        // different registry tables can map the same index to different methods.
        return findStMethodByIndex(getRegTableId(), methodInd);
    }

    /*************************************************************/
    /**
     * Wrapper creation for Granite serialization
     *
     *************************************************************/
    public static IPCProcess wrap(RegistryTableId tableId, int classId, long objId) {
        // getClassInterface looks this method up reflectively by exactly this name and parameter
        // list (RegistryTableId, int, long), so its signature must not change.
        return new IPCProcess_rw(tableId, classId, objId);
    }

    /*************************************************************/
    /**
     * Class description and registration for binary Granite serialization
     *
     *************************************************************/
    private static UsGraniteInterface IPCProcess_Interface = null;

    /**
     * Class description for binary serialization
     *
     * @throws NoSuchMethodException
     * @throws SecurityException
     */
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
        if (IPCProcess_Interface == null) {
            IPCProcess_Interface = new UsGraniteInterface("IPCProcess", "base::Process",
                    IPCProcess_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
            // "getProcessInfo" is the method name and "Process__getProcessInfo" is the dispatcher
            // name. The dispatcher is found reflectively with the parameters (UsRemoteValue,
            // UsRemoteValues).
            IPCProcess_Interface.addMethod("getProcessInfo", "Process__getProcessInfo",
                    IPCProcess_rw.class.getMethod("Process__getProcessInfo", UsRemoteValue.class, UsRemoteValues.class));
        }
        return IPCProcess_Interface;
    }

    public static void registerInterface(UsInterfaceRegistryTable regTable)
            throws NoSuchMethodException, SecurityException {
        UsGraniteInterface iface = getClassInterface();
        int id = regTable.addInterface(iface);
        setClassId(id);
    }

    /**
     * Static methods for method execution
     *
     * @param _obj  is the method target
     * @param _args contains all method arguments
     * @return a UsRemoteValue containing the return value
     */

    public static UsRemoteValue Process__getProcessInfo(UsRemoteValue _obj, UsRemoteValues _args)
            throws CommunicationException {
        // Runs the call on a local object: the target must be an IPCProcess, or
        // UsInvalidObjectTypeException is thrown. The returned IPCProcessInfo is wrapped with
        // createObjectValue.
        Object obj = _obj.getObjectValue();
        if (!(obj instanceof IPCProcess)) {
            throw UsInvalidObjectTypeException.createError("IPCProcess_rw.Process__getProcessInfo");
        }
        IPCProcessInfo _res = ((IPCProcess) obj).getProcessInfo();
        return UsRemoteValue.createObjectValue(_res);
    }
}
