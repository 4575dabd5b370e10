/*
 * Serves as both the proxy and the dispatcher for the thing server, following the same pattern as
 * the listener proxy. Each instance method resolves its remote method by a fixed index through the
 * conversion table of the object's registry table, packs its arguments into UsRemoteValue objects,
 * runs executeMethod and casts the returned object value. The static getInstance does the same
 * against a connector's session, with no target object. On the receiving side, getClassInterface
 * lists the methods and their handlers and inherits IPCProcess's interface. Each static wrapper
 * unpacks the arguments in the same order before calling the real server.
 */
package com.lorlevik.ac.ipc.iot;

import com.lorlevik.ac.ipc.base.IPCProcess;
import com.lorlevik.ac.ipc.base.IPCProcessInfo;
import com.lorlevik.ac.ipc.base.IPCProcess_rw;
import com.lorlevik.ac.ipc.defs.IPCDigitalTwinDefinition;
import com.lorlevik.ac.ipc.defs.IPCListOfDigitalTwinDefinition;
import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsGraniteMethod;
import com.lorlevik.granitex.UsInterfaceConversionTable;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException;
import com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException;
import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.usxobject_rw;

import java.util.ArrayList;

public class IPCThingServer_rw extends usxobject_rw implements IPCThingServer, IPCProcess
{
	@Override
	public  IPCProcessInfo getProcessInfo() throws CommunicationException
	{
		// Indices 0 to 7 follow the order of the addMethod calls in getClassInterface, starting
		// with getProcessInfo from IPCProcess. Keep both in step when adding or reordering
		// methods.
		UsGraniteMethod mth = this.findMethodByIndex(0);
		if (mth == null) {
			throw UsMethodNotFoundException.createError("IPCThingServer.getProcessInfo");
		}
		// No parameters are sent, so the list stays null, as in every no-argument call here.
		ArrayList<UsRemoteValue> _args = null;
		try {
			UsRemoteValue _res = this.executeMethod(this, mth, _args);
			// _res must be non-null and hold an IPCProcessInfo; otherwise the call fails with a
			// NullPointerException or a ClassCastException.
			return (IPCProcessInfo)_res.getObjectValue(); 
		} catch (Throwable ex) {
			throw ex;
		}
	}

	public  static IPCThingServer getInstance(GxRemoteConnector connector) throws CommunicationException
	{
		// Because this method is static there is no object table id. The connector's session id
		// selects the remote registry table, and index 1 maps to getInstance.
		UsGraniteMethod mth = findStMethodByIndex(connector.getSessionId(), 1);
		if (mth == null)
		{
			throw UsMethodNotFoundException.createError("IPCThingServer.getInstance");
		}
		ArrayList<UsRemoteValue> _args = null;
		try
		{
			// The target object is null because this is a static call. The handler registered for
			// index 1 is IPCThingServer_statics.getInstance.
			UsRemoteValue _res = usxobject_rw.executeMethod(connector, null, mth, _args);
			return (IPCThingServer)_res.getObjectValue(); 
		}
		catch (Throwable ex)
		{
			throw ex;
		}
	}

	@Override
	public  IPCThingIds createThing(IPCDigitalTwinDefinition definition, String name, String id) throws CommunicationException, IPCIotException
	{
		UsGraniteMethod mth = this.findMethodByIndex(2);
		if (mth == null) {
			throw UsMethodNotFoundException.createError("IPCThingServer.createThing");
		}
		// The arguments go in the order definition, name, id, which the createThing wrapper reads
		// back as positions 0, 1 and 2.
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(3);
		_args.add(UsRemoteValue.createObjectValue(definition));
		_args.add(UsRemoteValue.createStringValue(name));
		_args.add(UsRemoteValue.createStringValue(id));
		try {
			UsRemoteValue _res = this.executeMethod(this, mth, _args);
			return (IPCThingIds)_res.getObjectValue(); 
		} catch (Throwable ex) {
			throw ex;
		}
	}

	@Override
	public  void deleteThing(IPCThingIds thing) throws CommunicationException, IPCIotException
	{
		UsGraniteMethod mth = this.findMethodByIndex(3);
		if (mth == null) {
			throw UsMethodNotFoundException.createError("IPCThingServer.deleteThing");
		}
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
		_args.add(UsRemoteValue.createObjectValue(thing));
		try {
			this.executeMethod(this, mth, _args);
		} catch (Throwable ex) {
			throw ex;
		}
	}

	@Override
	public  IPCThingIds getThing(String id) throws CommunicationException, IPCIotException
	{
		UsGraniteMethod mth = this.findMethodByIndex(4);
		if (mth == null) {
			throw UsMethodNotFoundException.createError("IPCThingServer.getThing");
		}
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
		_args.add(UsRemoteValue.createStringValue(id));
		try {
			UsRemoteValue _res = this.executeMethod(this, mth, _args);
			return (IPCThingIds)_res.getObjectValue(); 
		} catch (Throwable ex) {
			throw ex;
		}
	}

	@Override
	public  IPCListOfThing listThingsByForDefinitions(IPCListOfDigitalTwinDefinition definitions) throws CommunicationException, IPCIotException
	{
		UsGraniteMethod mth = this.findMethodByIndex(5);
		if (mth == null) {
			throw UsMethodNotFoundException.createError("IPCThingServer.listThingsByForDefinitions");
		}
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(1);
		_args.add(UsRemoteValue.createObjectValue(definitions));
		try {
			UsRemoteValue _res = this.executeMethod(this, mth, _args);
			return (IPCListOfThing)_res.getObjectValue(); 
		} catch (Throwable ex) {
			throw ex;
		}
	}

	@Override
	public  IPCListOfThing listThings() throws CommunicationException, IPCIotException
	{
		UsGraniteMethod mth = this.findMethodByIndex(6);
		if (mth == null) {
			throw UsMethodNotFoundException.createError("IPCThingServer.listThings");
		}
		ArrayList<UsRemoteValue> _args = null;
		try {
			UsRemoteValue _res = this.executeMethod(this, mth, _args);
			return (IPCListOfThing)_res.getObjectValue(); 
		} catch (Throwable ex) {
			throw ex;
		}
	}

	@Override
	public  IPCThingConnector getThingConnector(String thingId, IPCThingListener listener) throws CommunicationException, IPCIotException
	{
		UsGraniteMethod mth = this.findMethodByIndex(7);
		if (mth == null) {
			throw UsMethodNotFoundException.createError("IPCThingServer.getThingConnector");
		}
		ArrayList<UsRemoteValue> _args = new ArrayList<UsRemoteValue>(2);
		_args.add(UsRemoteValue.createStringValue(thingId));
		// The listener is sent as an object value, and the wrapper casts position 1 back to
		// IPCThingListener.
		_args.add(UsRemoteValue.createObjectValue(listener));
		try {
			UsRemoteValue _res = this.executeMethod(this, mth, _args);
			return (IPCThingConnector)_res.getObjectValue(); 
		} catch (Throwable ex) {
			throw ex;
		}
	}

	@Override
	public String getCipTypeName()
	{
        // Explicitly takes the IPCThingServer default, so the reported name is "IPCThingServer"
        // rather than an inherited one.
        return IPCThingServer.super.getCipTypeName();
	}

	/**
	 * Holds -1 until registerInterface stores the id handed out by the registry table.
	 * getConversionTables reads the interface's registrator, not this field.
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

	/**
	 * Reached through wrap, which getClassInterface registers as the factory taking a registry
	 * table id, a class id and an object id.
	 */
	public IPCThingServer_rw(RegistryTableId regTableId, int classId, long objId)
	{
		super(regTableId, classId, objId);
	}

	private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

	/**
	 * Synchronized because it replaces the static list shared by every proxy of this class. With a
	 * null table it only returns the current list, which is null until the first table has been
	 * processed.
	 */
	private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable)
	{
		if (remRegTable == null) return ConversionTables;
		ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCThingServer.getClassIndex(),"IPCThingServer");
		return ConversionTables;
	}

	private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable)
	{
		if (remRegTable == null) {
			return null;
		}
		ArrayList<UsInterfaceConversionTable>convTables = getConversionTables(remRegTable);
		// There is one conversion table per remote registry, looked up by that table's id. For
		// example, a table with id 2 uses element 2 of the list.
		return convTables.get(remRegTable.getTableId());
	}

	private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd)
	{
		// Returns null if the registry table id is unknown or no conversion table exists, and
		// every caller turns that into UsMethodNotFoundException.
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

	/**
	 * Its parameter types must stay (RegistryTableId, int, long), because getClassInterface looks
	 * it up by reflection with exactly those types.
	 */
	public static IPCThingServer wrap(RegistryTableId tableId, int classId, long objId)
	{
		return new IPCThingServer_rw(tableId, classId, objId);
	}

	private static UsGraniteInterface IPCThingServer_Interface = null;;

	public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
	{
		// Built lazily on the first call and reused afterwards. getMethod throws
		// NoSuchMethodException if any handler named here is renamed or changes its parameters.
		if (IPCThingServer_Interface == null) {
			IPCThingServer_Interface = new UsGraniteInterface("IPCThingServer", "iot::ThingServer", IPCThingServer_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
			// Links IPCProcess's interface as the parent. getProcessInfo reuses IPCProcess_rw's
			// wrapper because this class defines none.
			IPCThingServer_Interface.addParent(IPCProcess_rw.getClassInterface());
			IPCThingServer_Interface.addMethod("getProcessInfo","Process__getProcessInfo", IPCProcess_rw.class.getMethod("Process__getProcessInfo", UsRemoteValue.class, UsRemoteValues.class));
			// getInstance is dispatched to IPCThingServer_statics, not to a wrapper in this class.
			IPCThingServer_Interface.addMethod("getInstance", "ThingServer__getInstance", IPCThingServer_statics.class.getMethod("getInstance", UsRemoteValue.class, UsRemoteValues.class));
			IPCThingServer_Interface.addMethod("createThing","ThingServer__createThing_PO_1RDigitalTwinDefinition_2PS_3PS_PC", IPCThingServer_rw.class.getMethod("ThingServer__createThing_PO_1RDigitalTwinDefinition_2PS_3PS_PC", UsRemoteValue.class, UsRemoteValues.class));
			IPCThingServer_Interface.addMethod("deleteThing","ThingServer__deleteThing_PO_1RThingIds_PC", IPCThingServer_rw.class.getMethod("ThingServer__deleteThing_PO_1RThingIds_PC", UsRemoteValue.class, UsRemoteValues.class));
			IPCThingServer_Interface.addMethod("getThing","ThingServer__getThing_PO_1PS_PC", IPCThingServer_rw.class.getMethod("ThingServer__getThing_PO_1PS_PC", UsRemoteValue.class, UsRemoteValues.class));
			IPCThingServer_Interface.addMethod("listThingsByForDefinitions","ThingServer__listThingsByForDefinitions_PO_1RListOfDigitalTwinDefinition_PC", IPCThingServer_rw.class.getMethod("ThingServer__listThingsByForDefinitions_PO_1RListOfDigitalTwinDefinition_PC", UsRemoteValue.class, UsRemoteValues.class));
			IPCThingServer_Interface.addMethod("listThings","ThingServer__listThings", IPCThingServer_rw.class.getMethod("ThingServer__listThings", UsRemoteValue.class, UsRemoteValues.class));
			IPCThingServer_Interface.addMethod("getThingConnector","ThingServer__getThingConnector_PO_1PS_2RThingListener_PC", IPCThingServer_rw.class.getMethod("ThingServer__getThingConnector_PO_1PS_2RThingListener_PC", UsRemoteValue.class, UsRemoteValues.class));
		}
		return IPCThingServer_Interface;
	}

	public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
	{
		// Stores the id from addInterface in ClassId, so getClassIndex returns -1 until this
		// method has run.
		UsGraniteInterface iface = getClassInterface();
		int id = regTable.addInterface(iface);
		setClassId(id);
	}

	//-----------------------  wrapper methods --------------------

	public static UsRemoteValue ThingServer__createThing_PO_1RDigitalTwinDefinition_2PS_3PS_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException, IPCIotException
	{
		// Each wrapper first rejects a target that is not an IPCThingServer, then reads its
		// arguments by position. Here position 0 is the definition object, 1 the name and 2 the
		// id, matching the order the createThing proxy uses.
		Object obj = _obj.getObjectValue();
		if (!(obj instanceof IPCThingServer)) throw UsInvalidObjectTypeException.createError("IPCThingServer_rw.ThingServer__createThing_PO_1RDigitalTwinDefinition_2PS_3PS_PC");
		IPCDigitalTwinDefinition param_definition = (IPCDigitalTwinDefinition)_args.get(0).getObjectValue();
		String param_name = _args.get(1).getStringValue();
		String param_id = _args.get(2).getStringValue();
		IPCThingIds _res = ((IPCThingServer)obj).createThing(param_definition, param_name, param_id);
		// The result returns to the caller as an object value, where the proxy casts it back to
		// IPCThingIds.
		return UsRemoteValue.createObjectValue(_res);
	}

	public static UsRemoteValue ThingServer__deleteThing_PO_1RThingIds_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException, IPCIotException
	{
		Object obj = _obj.getObjectValue();
		if (!(obj instanceof IPCThingServer)) throw UsInvalidObjectTypeException.createError("IPCThingServer_rw.ThingServer__deleteThing_PO_1RThingIds_PC");
		IPCThingIds param_thing = (IPCThingIds)_args.get(0).getObjectValue();
		((IPCThingServer)obj).deleteThing(param_thing);
		// deleteThing is void, so null is returned as the result value.
		return null;
	}

	public static UsRemoteValue ThingServer__getThing_PO_1PS_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException, IPCIotException
	{
		Object obj = _obj.getObjectValue();
		if (!(obj instanceof IPCThingServer)) throw UsInvalidObjectTypeException.createError("IPCThingServer_rw.ThingServer__getThing_PO_1PS_PC");
		String param_id = _args.get(0).getStringValue();
		IPCThingIds _res = ((IPCThingServer)obj).getThing(param_id);
		return UsRemoteValue.createObjectValue(_res);
	}

	public static UsRemoteValue ThingServer__listThingsByForDefinitions_PO_1RListOfDigitalTwinDefinition_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException, IPCIotException
	{
		Object obj = _obj.getObjectValue();
		if (!(obj instanceof IPCThingServer)) throw UsInvalidObjectTypeException.createError("IPCThingServer_rw.ThingServer__listThingsByForDefinitions_PO_1RListOfDigitalTwinDefinition_PC");
		IPCListOfDigitalTwinDefinition param_definitions = (IPCListOfDigitalTwinDefinition)_args.get(0).getObjectValue();
		IPCListOfThing _res = ((IPCThingServer)obj).listThingsByForDefinitions(param_definitions);
		return UsRemoteValue.createObjectValue(_res);
	}

	public static UsRemoteValue ThingServer__listThings(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException, IPCIotException
	{
		Object obj = _obj.getObjectValue();
		// No arguments are read, which matches the null list the listThings proxy sends.
		if (!(obj instanceof IPCThingServer)) throw UsInvalidObjectTypeException.createError("IPCThingServer_rw.ThingServer__listThings");
		IPCListOfThing _res = ((IPCThingServer)obj).listThings();
		return UsRemoteValue.createObjectValue(_res);
	}

	public static UsRemoteValue ThingServer__getThingConnector_PO_1PS_2RThingListener_PC(UsRemoteValue _obj, UsRemoteValues _args) throws CommunicationException, IPCIotException
	{
		Object obj = _obj.getObjectValue();
		if (!(obj instanceof IPCThingServer)) throw UsInvalidObjectTypeException.createError("IPCThingServer_rw.ThingServer__getThingConnector_PO_1PS_2RThingListener_PC");
		String param_thingId = _args.get(0).getStringValue();
		// Position 1 is cast to IPCThingListener and position 0 holds the thing id, mirroring the
		// order the getThingConnector proxy uses.
		IPCThingListener param_listener = (IPCThingListener)_args.get(1).getObjectValue();
		IPCThingConnector _res = ((IPCThingServer)obj).getThingConnector(param_thingId, param_listener);
		return UsRemoteValue.createObjectValue(_res);
	}
}
