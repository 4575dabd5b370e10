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

/**
 * Remote wrapper implementing IPCListOfThingTelemetryRecord; calls are forwarded
 * to the remote object through the method conversion tables.
 *
 */
public class IPCListOfThingTelemetryRecord_rw extends usxobject_rw implements IPCListOfThingTelemetryRecord, IPCListOf {
	
	/**
	 * Implements accessible inherited parent method: ListOf::getSize.
	 * @see IPCListOf
	 *
	 * @return the int
	 * @throws CommunicationException the communication exception
	 */
	@Override
	public int getSize() throws CommunicationException
	{
		// Index 0 is getSize in this interface's method order; it must match the order of
		// addMethod calls in getClassInterface.
		UsGraniteMethod mth = findMethodByIndex(0);
		// Null means the remote registry table, or its conversion table, offers no matching
		// method.
		if (mth == null) {
			throw UsMethodNotFoundException.createError("IPCListOfThingTelemetryRecord.getSize");
		}
		ArrayList<UsRemoteValue> _args = null;	
		try {
			UsRemoteValue _res = executeMethod(this, mth, _args);
			return _res.getIntValue();
		} catch (Throwable ex) {
			throw ex;
		}
	}
	/**
	 * Implements method: get.
	 * @return  ThingTelemetryRecord method: get
	 * @throws CommunicationException
	 */
	@Override
	public IPCThingTelemetryRecord get(int index) throws CommunicationException
	{
		// Index 1 is get, the second method added in getClassInterface.
		UsGraniteMethod mth = findMethodByIndex(1);
		if (mth == null) {
			throw UsMethodNotFoundException.createError("IPCListOfThingTelemetryRecord.get");
		}
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
		// The index is sent as a plain value; range checks are left to the remote list.
		_args.add(UsRemoteValue.createSimpleValue(index));
		try {
			UsRemoteValue _res = executeMethod(this, mth, _args);
			// The cast fails with ClassCastException if the remote side returns an object of
			// another type.
			return (IPCThingTelemetryRecord)_res.getObjectValue();
		} catch (Throwable ex) {
			throw ex;
		}
	}

	@Override
	public String getCipTypeName()
	{
		return IPCListOfThingTelemetryRecord.super.getCipTypeName();
	}
	
	/**
	 * Stays -1 until registerInterface stores the id assigned by the registry table.
	 */
	private static int ClassId = -1;
	/**
	 * Get class index of this rw implementation
	 * @return the class index
	 */
	public static int getClassIndex()
	{
		return ClassId;
	}
	
	/**
	 * Sets the classId.
	 *
	 * @param clsId
	 *          the new class id
	 */
	public static void setClassId(int clsId)
	{
		ClassId = clsId;
	}
	
	/**
	 * The special constructor to wrap the RW objects
	 * @see usxobject_rw
	 * @param regTableId table id in registrator
	 * @param classId class id of object
	 * @param remoteObjectId object instances remote id registered in table registry
	 */
	public IPCListOfThingTelemetryRecord_rw(RegistryTableId regTableId, int classId, long remoteObjectId) {
		super(regTableId, classId, remoteObjectId);
	}
	
	/**
	 * Method conversion tables, indexed by remote registry table id
	 */
	private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

	/**
	 * Synchronized because the shared table list can be rebuilt by initConversionTable from
	 * several threads.
	 */
	private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable){
		if (remRegTable==null) {
			return ConversionTables;
		}
		// Uses the interface's class index, which the registrator holds, not the ClassId of this
		// class.
		ConversionTables= usxobject.initConversionTable(ConversionTables,remRegTable, IPCListOfThingTelemetryRecord.getClassIndex(), "IPCListOfThingTelemetryRecord");
		return ConversionTables;
	}
	
	private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
		if (remRegTable==null) {
			return null;
		}
		ArrayList<UsInterfaceConversionTable> convTables= getConversionTables(remRegTable);
		// The list is indexed by the remote table's id, so every remote registry table gets its
		// own conversion table.
		return convTables.get( remRegTable.getTableId());
	}
	
	/**
	 * Static Method Table Resolver for this interface
	 * @param remRegTableId the remote registry table id
	 * @param methodInd the method index for this interface 
	 * @return the matching method of interface implementation
	 */
	private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) {
		// Returns null when the remote table is unknown, and callers turn that into
		// UsMethodNotFoundException.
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
	
	/**
	 * Dynamic Method Table Resolver for this implementation
	 * @param methodInd the method index for this interface 
	 * @return the matching method of interface implementation
	 */
	private UsGraniteMethod findMethodByIndex(int methodInd) {
		return findStMethodByIndex(getRegTableId(), methodInd);
	}

	/**
	 * Factory method to map a server side object to the client side implementation of this interface.
	 * @param tableId the table id
	 * @param classId the class id
	 * @param objId the object id
	 * @return the created interface implementation instance
	 */
	public static IPCListOfThingTelemetryRecord wrap(RegistryTableId tableId, int classId, long objId) {
		return new IPCListOfThingTelemetryRecord_rw(tableId, classId, objId);
	}

	private static UsGraniteInterface IPCListOfThingTelemetryRecord_Interface = null;
	/**
	 * Gets the interface implemented by this class
	 * @return interface implemented by this class
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 */
	public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
		if (IPCListOfThingTelemetryRecord_Interface == null) {
			// Registered with wrap as the factory, so incoming remote references of this type
			// become _rw instances.
			IPCListOfThingTelemetryRecord_Interface = new UsGraniteInterface("IPCListOfThingTelemetryRecord", "iot::ListOfThingTelemetryRecord",
					IPCListOfThingTelemetryRecord_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
			IPCListOfThingTelemetryRecord_Interface.addParent(IPCListOf_rw.getClassInterface());
			// getSize is served by the dispatcher of the ListOf parent interface.
			IPCListOfThingTelemetryRecord_Interface.addMethod("getSize", "ListOf__getSize", IPCListOf_rw.class.getMethod("ListOf__getSize", UsRemoteValue.class, UsRemoteValues.class));
			// The order of addMethod calls sets the method indexes 0 and 1 used by getSize and
			// get.
			IPCListOfThingTelemetryRecord_Interface.addMethod("get", "ListOfThingTelemetryRecord__get_PO_1PI_PC", IPCListOfThingTelemetryRecord_rw.class.getMethod("ListOfThingTelemetryRecord__get_PO_1PI_PC", UsRemoteValue.class, UsRemoteValues.class));
		}
		return IPCListOfThingTelemetryRecord_Interface;
	}

	/**
	 * Registers this interface in given registry table
	 * @param regTable the registry table
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 */
	public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
		UsGraniteInterface iface = getClassInterface();
		int id = regTable.addInterface(iface);
		setClassId(id);
	}

	/**
	 * Dispatches a remote call of get to a local IPCListOfThingTelemetryRecord.
	 * @param _obj the UsRemoteValue holding the target object
	 * @param _args the parameter list of the remote call
	 * @return the UsRemoteValue value
	 * @throws CommunicationException the communication exception
	 */
	public static UsRemoteValue ListOfThingTelemetryRecord__get_PO_1PI_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException {
		Object obj = _obj.getObjectValue();
		// Rejects a call whose target object is not a list of this type before the cast below.
		if (!(obj instanceof IPCListOfThingTelemetryRecord)) {
			throw UsInvalidObjectTypeException.createError("IPCListOfThingTelemetryRecord_rw.ListOfThingTelemetryRecord__get_PO_1PI_PC");
		}
		// The first argument carries the index; its presence is not checked here.
		int param_index = _args.get(0).getIntValue();
		IPCThingTelemetryRecord _res = ((IPCListOfThingTelemetryRecord)obj).get(param_index);
		return UsRemoteValue.createObjectValue(_res);
	}

}
