/*
 * Carries listener notifications to another object through the granitex registry. On the calling
 * side, each listener method fetches a method descriptor by fixed index (0 for success, 1 for
 * failure) from a conversion table chosen by the remote registry table. It packs its single
 * argument as a remote value and hands both to the inherited executeMethod. The static wrapper
 * methods registered in getClassInterface go the other way: given a target value and arguments,
 * they check the target's type and call the listener directly. The class id stays -1 until
 * registerInterface runs.
 */
package com.lorlevik.ac.ipc.cm;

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
 * Client-side proxy: each listener call is forwarded by method index to the remote object
 * identified by the registry table and objId.
 */
public class IPCNodeAllocationListener_rw extends usxobject_rw implements IPCNodeAllocationListener {

	public IPCNodeAllocationListener_rw(RegistryTableId regTableId, int cipClassId, long objId) {
		super(regTableId, cipClassId, objId);
	}

    private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

    /**
     * Synchronized because it reassigns the shared static list. A null table returns the current
     * list without rebuilding it; otherwise initConversionTable receives the existing list
     * together with this interface's class index.
     */
    synchronized private static ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null)
            return ConversionTables;

        ConversionTables = usxobject.initConversionTable (ConversionTables, remRegTable, IPCNodeAllocationListener.getClassIndex(), "IPCNodeAllocationListener");
        return ConversionTables;
    }

    private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
        if (remRegTable == null)
            return null;
        ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
        // The list is indexed by the remote table's id, so each remote table has its own entry. A
        // null table yields null instead of a lookup.
        return convTables.get(remRegTable.getTableId());
    }


	/**
	 * Returns null when the remote table id is unknown or no conversion table exists, and the
	 * proxy methods turn that null into UsMethodNotFoundException.
	 */
	private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
		UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
		if (remTable == null) {
			return null;
		}

		UsInterfaceConversionTable convTable = getConversionTable (remTable);
		if (convTable == null) {
			return null;
		}

		return convTable.getConvertedMethod(methodInd);
	}

	private UsGraniteMethod findMethodByIndex (int methodInd) { 
        return findStMethodByIndex (getRegTableId(), methodInd);
    }

	/**
	 * Registered by reflection in getClassInterface with exactly these parameter types, so
	 * changing the signature breaks that lookup.
	 */
	public static IPCNodeAllocationListener wrap(RegistryTableId regTableId, int classId, long objId) {
		return new IPCNodeAllocationListener_rw(regTableId, classId, objId);
 	}

	public void nodeAllocationSucceeded(IPCNodeInfo node) throws CommunicationException {
		// Index 0 here and index 1 in nodeAllocationFailed follow the order in which the two
		// methods are added in getClassInterface.
		UsGraniteMethod mth = findMethodByIndex (0);
		if (mth == null) {
			throw UsMethodNotFoundException.createError("IPCNodeAllocationListener.nodeAllocationSucceeded");
		}
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue> (1);

        // Argument position matters: the matching wrapper reads the value at position 0.
        _args.add(UsRemoteValue.createObjectValue(node));

		try {
			executeMethod (this, mth, _args);
		} catch(Throwable ex) {
			throw ex;
		}

	}

	public void nodeAllocationFailed(String errorMessage) throws CommunicationException {
		UsGraniteMethod mth = findMethodByIndex (1);
		if (mth == null) {
			throw UsMethodNotFoundException.createError("IPCNodeAllocationListener.nodeAllocationFailed");
		}
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue> (1);

        _args.add(UsRemoteValue.createStringValue(errorMessage));

		try {
			executeMethod (this, mth, _args);
		} catch(Throwable ex) {
			throw ex;
		}

	}

	/**
	 * Stays -1 until registerInterface stores the id returned by the registry table.
	 */
	private static int ClassId = -1;
    public static int getClassIndex() { return ClassId; }
    public static void setClassId(int clsId) { ClassId = clsId; }

	private static UsGraniteInterface IPCNodeAllocationListener_Interface = null;
	public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
		if (IPCNodeAllocationListener_Interface == null) {
			// Lazily builds the descriptor with wrap as its factory, then adds each method with
			// its model name and static wrapper. getMethod throws NoSuchMethodException if a
			// wrapper's name or parameter types stop matching these strings.
			IPCNodeAllocationListener_Interface = new UsGraniteInterface ("IPCNodeAllocationListener", "cm::NodeAllocationListener", IPCNodeAllocationListener_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));

			// new method
    	
			IPCNodeAllocationListener_Interface.addMethod("nodeAllocationSucceeded", "NodeAllocationListener__nodeAllocationSucceeded_PO_1RNodeInfo_PC", IPCNodeAllocationListener_rw.class.getMethod ("NodeAllocationListener__nodeAllocationSucceeded_PO_1RNodeInfo_PC", UsRemoteValue.class,UsRemoteValues.class));
    	
			IPCNodeAllocationListener_Interface.addMethod("nodeAllocationFailed", "NodeAllocationListener__nodeAllocationFailed_PO_1PS_PC", IPCNodeAllocationListener_rw.class.getMethod ("NodeAllocationListener__nodeAllocationFailed_PO_1PS_PC", UsRemoteValue.class,UsRemoteValues.class));
    		}
    	return IPCNodeAllocationListener_Interface;
	}

    public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
    	UsGraniteInterface iface = getClassInterface();
    	int id = regTable.addInterface(iface);
        setClassId(id);
    }

	// Methods wrappers

 	public static UsRemoteValue NodeAllocationListener__nodeAllocationSucceeded_PO_1RNodeInfo_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
		// The target arrives as a remote value, and a non-listener object is rejected before any
		// argument is read.
		Object obj = _obj.getObjectValue();
		if (!(obj instanceof IPCNodeAllocationListener)) {
			throw UsInvalidObjectTypeException.createError("IPCNodeAllocationListener_rw.NodeAllocationListener__nodeAllocationSucceeded_PO_1RNodeInfo_PC");
		}

		// The single argument is cast straight to IPCNodeInfo, so a value of a different type
		// raises ClassCastException here.
		IPCNodeInfo param_node = (IPCNodeInfo) _args.get(0).getObjectValue();

		((IPCNodeAllocationListener)obj).nodeAllocationSucceeded(param_node);
		// Returns null because the listener method is void and there is no result to send back.
		return null;
	}

 	public static UsRemoteValue NodeAllocationListener__nodeAllocationFailed_PO_1PS_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
		Object obj = _obj.getObjectValue();
		if (!(obj instanceof IPCNodeAllocationListener)) {
			throw UsInvalidObjectTypeException.createError("IPCNodeAllocationListener_rw.NodeAllocationListener__nodeAllocationFailed_PO_1PS_PC");
		}

		// Reads argument 0 as a string, matching the createStringValue packing in
		// nodeAllocationFailed.
		String param_errorMessage = _args.get(0).getStringValue();

		((IPCNodeAllocationListener)obj).nodeAllocationFailed(param_errorMessage);
		return null;
	}

}
