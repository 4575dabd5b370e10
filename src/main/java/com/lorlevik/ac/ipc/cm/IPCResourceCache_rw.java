/*
 * Wraps a remote object, identified by registry table id, class id and object id, as an
 * IPCResourceCache proxy built on usxobject_rw. registerInterface reflectively finds the static
 * wrap factory, packs it into a UsGraniteInterface, and stores the id the registry table returns
 * in ClassId. Method calls are resolved through per-remote-table conversion tables, which map a
 * method index to a UsGraniteMethod.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsGraniteMethod;
import com.lorlevik.granitex.UsInterfaceConversionTable;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.usxobject_rw;

import java.util.ArrayList;

public class IPCResourceCache_rw extends usxobject_rw implements IPCResourceCache {

	/**
	 * Stays -1 until registerInterface stores the id that the registry table assigns.
	 */
	private static int ClassId = -1;

	public static int getClassIndex() {
		return ClassId;
	}

	public static void setClassId(int clsId) {
		ClassId = clsId;
	}

	public IPCResourceCache_rw(RegistryTableId regTableId, int classId, long objId) {
		super(regTableId, classId, objId);
	}

	/**
	 * Shared by all instances. It is built and extended by usxobject.initConversionTable and read
	 * and written only inside the synchronized getter.
	 */
	private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

	/**
	 * A null table returns the current list as it is, which may still be null. Otherwise the list
	 * is first initialized for the given remote table.
	 */
	private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable) {

		if (remRegTable == null) {
			return ConversionTables;
		}

		ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCResourceCache.getClassIndex(), "IPCResourceCache");

		return ConversionTables;
	}

	private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {

		if (remRegTable == null) {
			return null;
		}

		ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);

		// The list is indexed by the remote table's id, so the conversion for table id 2 is entry
		// 2.
		return convTables.get(remRegTable.getTableId());
	}

	/**
	 * Each lookup step can fail, and any failure yields null rather than an exception. Callers
	 * must null-check the result.
	 */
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
		return findStMethodByIndex(getRegTableId(), methodInd);
	}

	public static IPCResourceCache wrap(RegistryTableId tableId, int classId, long objId) {
		return new IPCResourceCache_rw(tableId, classId, objId);
	}

	private static UsGraniteInterface IPCResourceCache_Interface = null;

	/**
	 * Created on first use and then reused. getMethod throws NoSuchMethodException if wrap's
	 * parameter list no longer matches (RegistryTableId, int, long).
	 */
	static public UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {

		if (IPCResourceCache_Interface == null) {
			IPCResourceCache_Interface = new UsGraniteInterface("IPCResourceCache", "cm::ResourceCache",
					IPCResourceCache_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
		}

		return IPCResourceCache_Interface;
	}

	/**
	 * Must run before getClassIndex returns a usable id.
	 */
	public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {

		UsGraniteInterface iface = getClassInterface();
		int id = regTable.addInterface(iface);
		setClassId(id);

	}

}
