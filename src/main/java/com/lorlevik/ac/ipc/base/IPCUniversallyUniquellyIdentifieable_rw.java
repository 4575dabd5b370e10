/*
 * Client-side proxy for a remote IPCUniversallyUniquellyIdentifieable, plus the reflection glue
 * that lets the remote side call getUUID on a local object. An outgoing call maps a Java-side
 * method index to the remote method through a conversion table for each registry table, and those
 * tables are cached in a static list. registerInterface builds the interface description once,
 * adds it to a registry table and stores the returned id in ClassId. An incoming call arrives at
 * the static UniversallyUniquellyIdentifieable__getUUID, which checks the target's type, runs
 * getUUID and wraps the string.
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

public class IPCUniversallyUniquellyIdentifieable_rw extends usxobject_rw implements IPCUniversallyUniquellyIdentifieable {

	// ------------------ method invocation template (usual case) ------------------	
	@Override
	public String getUUID () throws CommunicationException {
		// Index 0 is used for getUUID, the only method that getClassInterface adds. A null result
		// means the remote table or its conversion entry could not be found.
		UsGraniteMethod mth = findMethodByIndex(0);
		if (mth == null)
			throw UsMethodNotFoundException.createError("IPCUniversallyUniquellyIdentifieable.getUUID");
		// getUUID takes no parameters, so no argument list is built.
		ArrayList<UsRemoteValue> _args = null;
		try {
			UsRemoteValue _res = this.executeMethod(this, mth, _args);
			return  _res.getStringValue();
		}
		catch (Throwable ex) {
			throw ex;
		}
	}

	// ---------------- utils and framework ----------------
	private static int ClassId = -1;

	public static int getClassIndex() {
		return ClassId;
	}

	public static void setClassId(int clsId) {
		ClassId = clsId;
	}

	// constructors
	public IPCUniversallyUniquellyIdentifieable_rw(RegistryTableId regTableId, int classId, long objId) {
		super(regTableId, classId, objId);
	}


	// ---------------- class initialization ---------------------
	private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
	
	/**
	 * Synchronized so that one thread at a time reads and rebuilds the shared ConversionTables
	 * list. A null table returns the current cache without initialising it. Otherwise the cached
	 * list is handed to initConversionTable, and the list it returns replaces the cache.
	 */
	private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables (UsInterfaceRegistryTable remRegTable) {
		if (remRegTable == null)
			return ConversionTables;
		ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCUniversallyUniquellyIdentifieable.getClassIndex(), "IPCUniversallyUniquellyIdentifieable");
		return ConversionTables;
	}

	private static UsInterfaceConversionTable getConversionTable (UsInterfaceRegistryTable remRegTable) {
		if (remRegTable == null)
			return null;
		ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
		// Conversion tables are indexed by the remote table's id. ArrayList.get throws
		// IndexOutOfBoundsException for an id outside the list instead of returning null.
		return convTables.get(remRegTable.getTableId());
	}


	// find method by method index in initial (java side) interface
	private static UsGraniteMethod findStMethodByIndex (RegistryTableId remRegTableId, int methodInd) {
		// Each step returns null rather than throwing when the remote table or its conversion
		// table is absent, which leaves the caller to raise UsMethodNotFoundException.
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
	 * getClassInterface finds this factory by reflection under exactly this name and parameter
	 * list. Renaming it or changing its signature makes getMethod throw NoSuchMethodException.
	 */
	public static IPCUniversallyUniquellyIdentifieable wrap (RegistryTableId tableId, int classId, long objId) {
		return new IPCUniversallyUniquellyIdentifieable_rw(tableId, classId, objId);
	}


	// ---------------------------- granite interface ----------------------------
	private static UsGraniteInterface IPCUniversallyUniquellyIdentifieable_Interface = null;

	public static UsGraniteInterface getClassInterface()
		throws NoSuchMethodException, SecurityException {
		if (IPCUniversallyUniquellyIdentifieable_Interface == null) {
			IPCUniversallyUniquellyIdentifieable_Interface = new UsGraniteInterface("IPCUniversallyUniquellyIdentifieable", "base::UniversallyUniquellyIdentifieable", IPCUniversallyUniquellyIdentifieable_rw.class.getMethod("wrap", new Class[] { RegistryTableId.class, int.class, long.class }));
			IPCUniversallyUniquellyIdentifieable_Interface.addMethod("getUUID", "UniversallyUniquellyIdentifieable__getUUID", IPCUniversallyUniquellyIdentifieable_rw.class.getMethod("UniversallyUniquellyIdentifieable__getUUID", new Class[] { com.lorlevik.granitex.connector.UsRemoteValue.class, com.lorlevik.granitex.connector.UsRemoteValues.class}));
		}
		return IPCUniversallyUniquellyIdentifieable_Interface;
	}

	public static void registerInterface(UsInterfaceRegistryTable regTable)
		throws NoSuchMethodException, SecurityException {
		UsGraniteInterface iface = getClassInterface();
		int id = regTable.addInterface(iface);
		setClassId(id);
	}

	// method	: UniversallyUniquellyIdentifieable.getUUID
	public static UsRemoteValue UniversallyUniquellyIdentifieable__getUUID(UsRemoteValue _obj, UsRemoteValues _args)
	throws CommunicationException {
		// The _args parameter is ignored because getUUID has no parameters. A target of any other
		// type raises UsInvalidObjectTypeException.
		Object obj = _obj.getObjectValue();
		if (!(obj instanceof IPCUniversallyUniquellyIdentifieable))
			throw UsInvalidObjectTypeException.createError("IPCUniversallyUniquellyIdentifieable_rw.UniversallyUniquellyIdentifieable__getUUID");
		String _res = ((IPCUniversallyUniquellyIdentifieable)obj).getUUID();
		return UsRemoteValue.createStringValue(_res);
	}
}
