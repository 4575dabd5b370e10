/*
 * Client-side proxy for a remote list of things. getSize and get look up a method descriptor by a
 * local index, pack their arguments into a UsRemoteValue list, and run it through executeMethod
 * against the object given by registry table, class id and object id. Method lookup goes through a
 * static cache of conversion tables, picked by the remote registry table's id. The interface
 * descriptor from getClassInterface, once registered via registerInterface, binds the server-side
 * get to the static dispatcher ListOfThing__get_PO_1PI_PC, which unwraps a received object and
 * calls its get.
 */
package com.lorlevik.ac.ipc.iot;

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

public class IPCListOfThing_rw extends usxobject_rw implements IPCListOfThing, IPCListOf {
		
	@Override
	public int getSize() throws CommunicationException {
		// Index 0 is resolved through the conversion table of this object's registry table, and a
		// null result is reported as UsMethodNotFoundException.
		UsGraniteMethod mth = findMethodByIndex(0);
		if (mth == null)
			throw UsMethodNotFoundException.createError("IPCListOfThing.getSize");
		// getSize takes no arguments, so executeMethod receives a null argument list.
		ArrayList<UsRemoteValue> _args = null;
		try
		{
			UsRemoteValue _res = executeMethod(this, mth, _args);
			return _res.getIntValue();
		}
		catch (Throwable ex)
		{
			throw ex;
		}
	}
	
	@Override
	public IPCThingIds get(int index) throws CommunicationException {
		UsGraniteMethod mth = findMethodByIndex(1);
		if (mth == null)
			throw UsMethodNotFoundException.createError("IPCListOfThing.get");
		// The single int argument is wrapped as a simple value, and the list is sized for exactly
		// that one entry.
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
		_args.add(UsRemoteValue.createSimpleValue(index));
		try
		{
			UsRemoteValue _res = executeMethod(this, mth, _args);
			// The remote result is cast to IPCThingIds, so a result of any other type fails here
			// with ClassCastException.
			return (IPCThingIds) _res.getObjectValue();
		}
		catch (Throwable ex)
		{
			throw ex;
		}
	}
	
	@Override
	public String getCipTypeName() {
		return IPCListOfThing.super.getCipTypeName();
	}
	
	// region Class registration
	//
	private static int ClassId = -1;
	
	/**
	 * Returns -1 until setClassId runs, which registerInterface does with the id the registry
	 * table assigned.
	 */
	public static int getClassIndex()
	{
		return ClassId;
	}
	
	public static void setClassId(int clsId)
	{
		ClassId = clsId;
	}
	//
	// endregion

	public IPCListOfThing_rw(RegistryTableId regTableId, int classId, long objId)
	{
		super(regTableId, classId, objId);
	}
	
	// region: Method conversion functions
    //
	private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
	
	/**
	 * Synchronized so concurrent first calls share one cache. A null table returns the current
	 * cache, which is null before any initialization; otherwise initConversionTable receives the
	 * existing list and the interface's class index, and its returned list replaces the cache.
	 */
	private synchronized static ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable)
	{
		if (remRegTable == null)
			return ConversionTables;
		ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCListOfThing.getClassIndex(), "IPCListOfThing");
		return ConversionTables;
	}
	
	
	private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable)
	{
		if (remRegTable == null)
			return null;
		ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
		// The list is indexed by the remote table's id, so a table with id 2 uses entry 2.
		return convTables.get(remRegTable.getTableId());
	}
	
	private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd)
	{
		// A missing remote table or a missing conversion entry both yield null, which the instance
		// methods turn into UsMethodNotFoundException.
		UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
		if (remTable == null)
			return null;
		UsInterfaceConversionTable convTable = getConversionTable(remTable);
		if (convTable == null)
			return null;
		return convTable.getConvertedMethod(methodInd);
	}
	
	private UsGraniteMethod findMethodByIndex(int methodInd)
	{
		return findStMethodByIndex(getRegTableId(), methodInd);
	}
	
	//
	// endregion
	
	public static IPCListOfThing wrap(RegistryTableId tableId, int classId, long objId)
	{
		return new IPCListOfThing_rw(tableId, classId, objId);
	}

	
	// region Iterface and methods for registration on server
	//
	private static UsGraniteInterface IPCListOfThing_Interface = null;

	public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
		// Built on first call and cached, so later calls return the same descriptor. getSize is
		// bound to the parent's dispatcher ListOf__getSize, while get is bound to this class's own
		// dispatcher.
		if (IPCListOfThing_Interface == null) {
			IPCListOfThing_Interface = new UsGraniteInterface("IPCListOfThing", "iot::ListOfThing", IPCListOfThing_rw.class
					.getMethod("wrap", RegistryTableId.class, int.class, long.class));
			IPCListOfThing_Interface.addParent(IPCListOf_rw.getClassInterface());

			IPCListOfThing_Interface.addMethod("getSize", "ListOf__getSize", 
					  IPCListOf_rw.class.getMethod("ListOf__getSize", UsRemoteValue.class, UsRemoteValues.class ));
			IPCListOfThing_Interface.addMethod("get", "ListOfThing__get_PO_1PI_PC", 
					 IPCListOfThing_rw.class.getMethod("ListOfThing__get_PO_1PI_PC", UsRemoteValue.class, UsRemoteValues.class ));
		}
		return IPCListOfThing_Interface;
	}

	public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
		final UsGraniteInterface iface = getClassInterface();
		// The id returned by the registry table becomes the value getClassIndex reports.
		int id = regTable.addInterface(iface);
		setClassId(id);
	}
	//
	// endregion

	// Methods for registration in server - interface
	public static UsRemoteValue ListOfThing__get_PO_1PI_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
		// Any target that does not implement IPCListOfThing is rejected before the call is made.
		Object obj = _obj.getObjectValue();
		if (!(obj instanceof IPCListOfThing))
			throw UsInvalidObjectTypeException.createError(
					"IPCListOfThing_rw.ListOfThing__get_PO_1PI_PC");
		// The first argument is read as the int index, and the result of get is wrapped back as an
		// object value.
		int param_index = _args.get(0).getIntValue();
		IPCThingIds _res = ((IPCListOfThing)obj).get(param_index);
		return UsRemoteValue.createObjectValue(_res);
	}
}
