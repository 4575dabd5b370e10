/*
 * Client-side proxy for a remote IPCClusterManagerListener, together with the interface
 * description the registry needs for it. reportUnregistered is sent as a single string argument
 * through the remote method that the conversion table maps to Java-side index 0. This class
 * declares no incoming dispatcher of its own. Instead, getClassInterface adds the parent
 * listener's interface and maps reportUnregistered to the static dispatcher in
 * IPCRegisterableListener_rw.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.ac.ipc.base.IPCRegisterableListener;
import com.lorlevik.ac.ipc.base.IPCRegisterableListener_rw;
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

public class IPCClusterManagerListener_rw extends usxobject_rw implements IPCClusterManagerListener, IPCRegisterableListener {


	// ------------------ method invocation template (usual case) ------------------
	@Override
	public void reportUnregistered (String reason)  
			throws CommunicationException {
		// Index 0 is used for reportUnregistered, the only method that getClassInterface adds. A
		// null result means the remote table or its conversion entry is missing.
		UsGraniteMethod mth = this.findMethodByIndex(0);
		if (mth == null)
			throw UsMethodNotFoundException.createError("IPCClusterManagerListener.reportUnregistered");
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
		_args.add(UsRemoteValue.createStringValue(reason));
		try {
			this.executeMethod(this, mth, _args);
			return;
		}
		catch (Throwable ex) {
			throw ex;
		}
	}

	// ---------------- utils and framework ----------------
	@Override
	public String getCipTypeName() { // avoiding code doubling
		// Names the interface explicitly so the result is "IPCClusterManagerListener", taken from
		// that interface's default.
		return IPCClusterManagerListener.super.getCipTypeName();
	}

	private static int ClassId = -1;

	public static int getClassIndex() {
		return ClassId;
	}

	public static void setClassId(int clsId) {
		ClassId = clsId;
	}

	// constructors
	public IPCClusterManagerListener_rw(RegistryTableId regTableId, int classId, long objId) {
		super(regTableId, classId, objId);
	}

	// ---------------- class initialization ---------------------
	private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
	/**
	 * A null table returns the cache untouched. Otherwise initConversionTable receives the cached
	 * list and its result replaces the cache, keyed by IPCClusterManagerListener's class index.
	 */
	private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables (UsInterfaceRegistryTable remRegTable) {
		if (remRegTable == null)
			return ConversionTables;
		ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCClusterManagerListener.getClassIndex(), "IPCClusterManagerListener");
		return ConversionTables;
	}

	private static UsInterfaceConversionTable getConversionTable (UsInterfaceRegistryTable remRegTable) {
		if (remRegTable == null)
			return null;
		ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
		// ArrayList.get throws IndexOutOfBoundsException for a table id outside the list instead
		// of returning null.
		return convTables.get(remRegTable.getTableId());
	}

	// find method by method index in initial (java side) interface
	private static UsGraniteMethod findStMethodByIndex (RegistryTableId remRegTableId, int methodInd) {
		// Returns null at either missing step, so reportUnregistered raises
		// UsMethodNotFoundException rather than a NullPointerException.
		UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
		if (remTable == null)
			return null;
		UsInterfaceConversionTable convTable = getConversionTable(remTable);
		if (convTable == null)
			return null;
		return convTable.getConvertedMethod(methodInd);
	}

	private UsGraniteMethod findMethodByIndex (int methodInd) {
		return findStMethodByIndex(getRegTableId(), methodInd);
	}


	/**
	 * getClassInterface finds this factory by reflection under this exact name and the signature
	 * (RegistryTableId, int, long).
	 */
	public static IPCClusterManagerListener wrap (RegistryTableId tableId, int classId, long objId) {
		return new IPCClusterManagerListener_rw(tableId, classId, objId);
	}

	// ---------------------------- granite interface ----------------------------
	private static UsGraniteInterface IPCClusterManagerListener_Interface = null;

	public static UsGraniteInterface getClassInterface()
		throws NoSuchMethodException, java.lang.SecurityException {
		if (IPCClusterManagerListener_Interface == null) {
			IPCClusterManagerListener_Interface = new UsGraniteInterface("IPCClusterManagerListener", "cm::ClusterManagerListener", IPCClusterManagerListener_rw.class.getMethod("wrap", new Class[] { RegistryTableId.class, int.class, long.class }));
			// The parent description comes from IPCRegisterableListener_rw.getClassInterface, so
			// that call's NoSuchMethodException or SecurityException can surface here as well.
			IPCClusterManagerListener_Interface.addParent(IPCRegisterableListener_rw.getClassInterface());
			// The dispatcher is looked up by name in IPCRegisterableListener_rw. Renaming it there
			// makes getMethod throw NoSuchMethodException.
			IPCClusterManagerListener_Interface.addMethod("reportUnregistered", "RegisterableListener__reportUnregistered_PO_1PS_PC", IPCRegisterableListener_rw.class.getMethod("RegisterableListener__reportUnregistered_PO_1PS_PC", new Class[] { com.lorlevik.granitex.connector.UsRemoteValue.class, com.lorlevik.granitex.connector.UsRemoteValues.class} ));
		}
		return IPCClusterManagerListener_Interface;
	}

	public static void registerInterface(UsInterfaceRegistryTable regTable)
		throws NoSuchMethodException, java.lang.SecurityException {
		UsGraniteInterface iface = getClassInterface();
		// The id assigned by the table goes into this class's ClassId. Registering again with
		// another table overwrites it.
		int id = regTable.addInterface(iface);
		setClassId(id);
	}
}
