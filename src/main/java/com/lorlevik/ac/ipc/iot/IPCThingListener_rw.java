/*
 * Acts as both the client-side proxy and the server-side dispatcher for the listener interface. On
 * the calling side, propertiesUpdated packs its arguments into remote values, resolves method
 * index 0 through a conversion table for the object's registry table, and runs it with
 * executeMethod. On the receiving side, getClassInterface describes the interface, with wrap as
 * the object factory and the static wrapper as the entry point, and that wrapper unpacks the
 * arguments and calls the real listener. The conversion tables are cached in static state that
 * every proxy of this class shares.
 */
package com.lorlevik.ac.ipc.iot;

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

public class IPCThingListener_rw extends usxobject_rw implements IPCThingListener
{
	@Override
	public void propertiesUpdated(long timestamp, anydict properties) throws CommunicationException
	{
		// Index 0 matches the single addMethod call in getClassInterface. The lookup yields null
		// when the object's registry table or its conversion table is unknown.
		UsGraniteMethod mth = this.findMethodByIndex(0);
		if (mth == null) {
			throw UsMethodNotFoundException.createError("IPCThingListener.propertiesUpdated");
		}
		// The argument order (timestamp, then properties) must match the positions that the
		// wrapper method below reads.
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
		_args.add(UsRemoteValue.createSimpleValue(timestamp));
		_args.add(UsRemoteValue.createSimpleValue(properties));
		try {
			this.executeMethod(this, mth, _args);
		} catch (Throwable ex) {
			throw ex;
		}
	}

	/**
	 * Holds -1 until registerInterface stores the id returned by the registry table.
	 */
	private static int ClassId = -1;

	public static int getClassIndex()
	{
		return ClassId;
	}

	public static void setClassId(int clsId)
	{
		ClassId = clsId;
	}

	public IPCThingListener_rw(RegistryTableId regTableId, int classId, long objId)
	{
		super(regTableId, classId, objId);
	}

	private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

	/**
	 * Synchronized because it reassigns the shared static list. A null table returns the current
	 * list untouched, and that list is still null before any table has been processed.
	 */
	private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable)
	{
		if (remRegTable == null) return ConversionTables;
		ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCThingListener.getClassIndex(),"IPCThingListener");
		return ConversionTables;
	}

	private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable)
	{
		if (remRegTable == null) {
			return null;
		}
		ArrayList<UsInterfaceConversionTable>convTables = getConversionTables(remRegTable);
		// The list is indexed by the remote table's id, so each registry table has its own
		// conversion table.
		return convTables.get(remRegTable.getTableId());
	}

	/**
	 * Resolves a method through the conversion table of the given remote registry, returning null
	 * at either missing step so that callers raise UsMethodNotFoundException.
	 */
	private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd)
	{
		UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
		if (remTable == null) return null;
		UsInterfaceConversionTable convTable = getConversionTable(remTable);
		if (convTable == null) {
			return null;
		}
		return convTable.getConvertedMethod(methodInd);
	}

	private UsGraniteMethod findMethodByIndex(int methodInd)
	{
		return findStMethodByIndex(this.getRegTableId(), methodInd);
	}

	public static IPCThingListener wrap(RegistryTableId tableId, int classId, long objId)
	{
		return new IPCThingListener_rw(tableId, classId, objId);
	}

	private static UsGraniteInterface IPCThingListener_Interface = null;;

	public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
	{
		// Built once and then cached. getMethod throws NoSuchMethodException if wrap or the
		// wrapper is renamed without these strings being updated.
		if (IPCThingListener_Interface == null) {
			IPCThingListener_Interface = new UsGraniteInterface("IPCThingListener", "iot::ThingListener", IPCThingListener_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
			IPCThingListener_Interface.addMethod("propertiesUpdated","ThingListener__propertiesUpdated_PO_1PL_2PAD_PC", IPCThingListener_rw.class.getMethod("ThingListener__propertiesUpdated_PO_1PL_2PAD_PC", UsRemoteValue.class, UsRemoteValues.class));
		}
		return IPCThingListener_Interface;
	}

	public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
	{
		UsGraniteInterface iface = getClassInterface();
		int id = regTable.addInterface(iface);
		setClassId(id);
	}

	//-----------------------  wrapper methods --------------------

	public static UsRemoteValue ThingListener__propertiesUpdated_PO_1PL_2PAD_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException
	{
		// Rejects any target that is not a listener, then reads position 0 as a long and position
		// 1 as a dictionary. It returns null because the method is void.
		Object obj = _obj.getObjectValue();
		if (!(obj instanceof IPCThingListener)) throw UsInvalidObjectTypeException.createError("IPCThingListener_rw.ThingListener__propertiesUpdated_PO_1PL_2PAD_PC");
		long param_timestamp = _args.get(0).getLongValue();
		anydict param_properties = _args.get(1).getAnyDictionaryValue();
		((IPCThingListener)obj).propertiesUpdated(param_timestamp, param_properties);
		return null;
	}
}
