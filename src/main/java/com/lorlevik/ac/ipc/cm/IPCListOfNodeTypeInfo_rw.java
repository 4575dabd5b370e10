/*
 * Client-side proxy and server-side dispatch for a remote list whose elements are node type info
 * objects. A caller holding an instance invokes getSize or get, which fetch a method from a
 * conversion table by slot, run it through executeMethod and convert the reply. The receiving side
 * registers the description built by getClassInterface, and ListOfNodeTypeInfo__get_PO_1PI_PC maps
 * an incoming get onto the local list. Unlike the dictionary variant, elements travel as object
 * values and are cast back to IPCNodeTypeInfo.
 */
package com.lorlevik.ac.ipc.cm;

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
 * A remoting wrapper (RW) class of an IPCListOfNodeTypeInfo interface implementation
 * It aggregates an IPCListOf wrapper / interface
 *
 */
public class IPCListOfNodeTypeInfo_rw extends usxobject_rw implements IPCListOfNodeTypeInfo, IPCListOf {

	@Override
	public int	getSize() throws CommunicationException {
		// Slot 0 of the conversion table belonging to this object's registry table; if either is
		// absent, the lookup yields null and the call stops here.
		UsGraniteMethod		Method = findMethodByIndex(0);

		if (Method == null)
			throw UsMethodNotFoundException.createError("IPCListOfNodeTypeInfo.getSize");

		// No arguments are sent, so the list is left null.
		ArrayList<UsRemoteValue> Args = null;
		try {

			UsRemoteValue Res = executeMethod(this, Method, Args);
			return Res.getIntValue();

		}
		catch (Throwable Ex) {
			// Rethrows the same exception; precise rethrow keeps the declared checked type at
			// CommunicationException.
			throw Ex;
		}
	}

	@Override
	public IPCNodeTypeInfo	get(int Index) throws CommunicationException {
		// Same lookup at slot 1.
		UsGraniteMethod		Method = findMethodByIndex(1);

		if (Method == null)
			throw UsMethodNotFoundException.createError("IPCListOfNodeTypeInfo.get");

		ArrayList<UsRemoteValue>		Args = new ArrayList<>(1);
		try {

			// A call such as get(5) sends a one-element list [5], which the handler reads back as
			// element 0.
			Args.add(UsRemoteValue.createSimpleValue(Index));

			UsRemoteValue Res = executeMethod(this, Method, Args);

			// The reply is taken as an object and cast; a reply of any other type fails with
			// ClassCastException.
			return ((IPCNodeTypeInfo) Res.getObjectValue());

		}
		catch (Throwable Ex) {
			throw Ex;
		}
	}
	/**
	 * Returns connector type name which is required by Connector Runtime.
	 */
	@Override
	public String getCipTypeName() {
		return IPCListOfNodeTypeInfo.super.getCipTypeName();
	}

	/**
	 * Remains -1 until registerInterface stores the id assigned by the registry table.
	 */
	private static		int		ClassId = -1;

	public static int	getClassIndex() { return ClassId; }
	public static void	setClassId(int ClsId) { ClassId = ClsId; }

	public IPCListOfNodeTypeInfo_rw(RegistryTableId RegTableId, int ClassId, long ObjId) {
		super(RegTableId, ClassId, ObjId);
	}

	/**
	 * One shared list for all instances, indexed by registry table id.
	 */
	private static  java.util.ArrayList<UsInterfaceConversionTable>	ConversionTables = null;

	/**
	 * Synchronized so the shared list is replaced by one caller at a time. A null table only reads
	 * the current list; otherwise initConversionTable gets the existing list and returns the list
	 * to keep, keyed with the class index held by the IPCListOfNodeTypeInfo interface.
	 */
	private static synchronized java.util.ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable RemRegTable) {

		if (RemRegTable == null)
			return ConversionTables;

		ConversionTables = usxobject.initConversionTable(ConversionTables, RemRegTable,  IPCListOfNodeTypeInfo.getClassIndex(), "IPCListOfNodeTypeInfo");

		return ConversionTables;
	}

	private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable RemRegTable) {
		if (RemRegTable == null)
			return null;

		ArrayList<UsInterfaceConversionTable>  ConvTables = getConversionTables(RemRegTable);

		// Selects the entry that matches this table's id.
		return ConvTables.get(RemRegTable.getTableId());
	}

	/**
	 * Resolves a table id to its remote table and then its conversion entry; either step can
	 * return null, which callers turn into UsMethodNotFoundException.
	 */
	private static UsGraniteMethod findStMethodByIndex(RegistryTableId RemRegTableId, int MethodInd) {
		UsInterfaceRegistryTable  RemTable = usxobject.getRemoteRegTableById(RemRegTableId);
		if (RemTable == null)
			return null;

	    UsInterfaceConversionTable	 ConvTable = getConversionTable(RemTable);
	    if (ConvTable == null)
	    	return null;

	    return ConvTable.getConvertedMethod(MethodInd);
	}

	private UsGraniteMethod findMethodByIndex(int MethodInd) {
		return findStMethodByIndex(getRegTableId(), MethodInd);
	}


	/**
	 * Found by reflection in getClassInterface using this exact name and these parameter types.
	 */
	public static IPCListOfNodeTypeInfo wrap(RegistryTableId TableId, int ClassId, long ObjId) {

		return new IPCListOfNodeTypeInfo_rw(TableId, ClassId, ObjId);
	}

	private static UsGraniteInterface IPCListOfNodeTypeInfo_Interface  = null;


    /**
     * Built once and kept in the static field. Each getMethod call requires the named method to
     * exist with the listed parameters, otherwise NoSuchMethodException is thrown.
     */
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {

    	if (IPCListOfNodeTypeInfo_Interface != null)
    		return IPCListOfNodeTypeInfo_Interface;

    	IPCListOfNodeTypeInfo_Interface = new UsGraniteInterface("IPCListOfNodeTypeInfo", "cm::ListOfNodeTypeInfo", IPCListOfNodeTypeInfo_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));

    	IPCListOfNodeTypeInfo_Interface.addParent(IPCListOf_rw.getClassInterface());

    	// getSize reuses the parent's ListOf__getSize handler, while get points to the handler
    	// defined in this class.
    	IPCListOfNodeTypeInfo_Interface.addMethod("getSize", "ListOf__getSize", IPCListOf_rw.class.getMethod("ListOf__getSize", UsRemoteValue.class, UsRemoteValues.class));
    	IPCListOfNodeTypeInfo_Interface.addMethod("get", "ListOfNodeTypeInfo__get_PO_1PI_PC", IPCListOfNodeTypeInfo_rw.class.getMethod("ListOfNodeTypeInfo__get_PO_1PI_PC", UsRemoteValue.class, UsRemoteValues.class));

    	return IPCListOfNodeTypeInfo_Interface;
    }

    public static void registerInterface(UsInterfaceRegistryTable RegTable) throws NoSuchMethodException, SecurityException {

    	UsGraniteInterface     Iface = IPCListOfNodeTypeInfo_rw.getClassInterface();
    	// The table's returned id is stored as this class's ClassId.
    	int     Id = RegTable.addInterface(Iface);

    	setClassId(Id);
    }



	/**
	 * Unwraps the target and rejects anything that is not an IPCListOfNodeTypeInfo. It then reads
	 * argument 0 as the index and returns the local result wrapped with createObjectValue, which
	 * matches the getObjectValue cast in get.
	 */
	public static UsRemoteValue		ListOfNodeTypeInfo__get_PO_1PI_PC(UsRemoteValue LocalObjVal, UsRemoteValues LocalArgsVal) throws CommunicationException {

		Object LocalObj = LocalObjVal.getObjectValue();
		if (!(LocalObj instanceof IPCListOfNodeTypeInfo))
			throw UsInvalidObjectTypeException.createError("IPCListOfNodeTypeInfo_rw.ListOfNodeTypeInfo__get_PO_1PI_PC");

		int  Index = LocalArgsVal.get(0).getIntValue();

		IPCNodeTypeInfo	Res =  ((IPCListOfNodeTypeInfo)LocalObj).get(Index);

		return UsRemoteValue.createObjectValue(Res);
	}


}
