/*
 * Client-side proxy and server-side dispatch for a remote list of feature-set dictionaries. On the
 * calling side, getSize and get look up a method by slot in a conversion table kept per registry
 * table, send their arguments through executeMethod and unpack the reply. On the serving side,
 * getClassInterface describes the interface, its parent list interface and the handler each method
 * name maps to. registerInterface adds that description to a registry table and stores the id it
 * returns. ListOfFeatureSet__get_PO_1PI_PC turns an incoming call back into a local get.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.ac.ipc.base.IPCListOf;
import com.lorlevik.ac.ipc.base.IPCListOf_rw;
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

/**
 * A remoting wrapper (RW) class of an IPCListOfFeatureSet interface implementation
 * It aggregates an IPCListOf wrapper / interface
 *
 */
public class IPCListOfFeatureSet_rw extends usxobject_rw implements IPCListOfFeatureSet, IPCListOf {

	@Override
	public int	getSize() throws CommunicationException {
		// Looks up slot 0 in the conversion table for this object's registry table; a null result,
		// from a missing table or entry, fails here before anything is sent.
		UsGraniteMethod		Method = findMethodByIndex(0);

		if (Method == null)
			throw UsMethodNotFoundException.createError("IPCListOfFeatureSet.getSize");

		// getSize takes no arguments, so a null list is passed rather than an empty one.
		ArrayList<UsRemoteValue> Args = null;
		try {

			UsRemoteValue Res = executeMethod(this, Method, Args);
			return Res.getIntValue();

		}
		catch (Throwable Ex) {
			// The exception is rethrown unchanged; Java's precise rethrow keeps the throws clause
			// limited to CommunicationException plus unchecked types.
			throw Ex;
		}
	}

	@Override
	public anydict	get(int Index) throws CommunicationException {
		// Same lookup as getSize, using slot 1.
		UsGraniteMethod		Method = findMethodByIndex(1);

		if (Method == null)
			throw UsMethodNotFoundException.createError("IPCListOfFeatureSet.get");

		ArrayList<UsRemoteValue>		Args = new ArrayList<>(1);
		try {

			// The index travels as the only argument: get(3) sends the list [3], and the handler
			// below reads it back as element 0.
			Args.add(UsRemoteValue.createSimpleValue(Index));

			UsRemoteValue Res = executeMethod(this, Method, Args);
			// The reply is read as a dictionary value, matching the createSimpleValue(anydict)
			// reply built by the handler.
			return Res.getAnyDictionaryValue();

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
		return IPCListOfFeatureSet.super.getCipTypeName();
	}

	/**
	 * Stays -1 until registerInterface stores the id that the registry table assigns.
	 */
	private static		int		ClassId = -1;

	public static int	getClassIndex() { return ClassId; }
	public static void	setClassId(int ClsId) { ClassId = ClsId; }

	public IPCListOfFeatureSet_rw(RegistryTableId RegTableId, int ClassId, long ObjId) {
		super(RegTableId, ClassId, ObjId);
	}

	/**
	 * Shared by all instances and indexed by registry table id in getConversionTable.
	 */
	private static  java.util.ArrayList<UsInterfaceConversionTable>	ConversionTables = null;

	/**
	 * Synchronized so concurrent callers update the shared list one at a time. A null table
	 * returns the list as it stands; otherwise initConversionTable receives the current list and
	 * its result replaces it. The class index comes from the IPCListOfFeatureSet interface, not
	 * from ClassId in this class.
	 */
	private static synchronized java.util.ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable RemRegTable) {

		if (RemRegTable == null)
			return ConversionTables;

		ConversionTables = usxobject.initConversionTable(ConversionTables, RemRegTable,  IPCListOfFeatureSet.getClassIndex(), "IPCListOfFeatureSet");

		return ConversionTables;
	}

	private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable RemRegTable) {
		if (RemRegTable == null)
			return null;

		ArrayList<UsInterfaceConversionTable>  ConvTables = getConversionTables(RemRegTable);

		// Picks this table's entry by its table id.
		return ConvTables.get(RemRegTable.getTableId());
	}

	/**
	 * Static, so it needs only a table id; it returns null when the id has no remote table or that
	 * table has no conversion entry.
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
	 * getClassInterface finds this factory by name and parameter types through reflection, so both
	 * must stay as they are.
	 */
	public static IPCListOfFeatureSet wrap(RegistryTableId TableId, int ClassId, long ObjId) {

		return new IPCListOfFeatureSet_rw(TableId, ClassId, ObjId);
	}

	private static UsGraniteInterface IPCListOfFeatureSet_Interface  = null;


    /**
     * Built on the first call and cached in the static field, so later calls return the same
     * object. getMethod throws NoSuchMethodException if a referenced method is renamed or its
     * parameters change.
     */
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {

    	if (IPCListOfFeatureSet_Interface != null)
    		return IPCListOfFeatureSet_Interface;

    	IPCListOfFeatureSet_Interface = new UsGraniteInterface("IPCListOfFeatureSet", "cm::ListOfFeatureSet", IPCListOfFeatureSet_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));

    	IPCListOfFeatureSet_Interface.addParent(IPCListOf_rw.getClassInterface());

    	// getSize is served by the inherited ListOf__getSize handler in IPCListOf_rw; only get has
    	// its own handler in this class.
    	IPCListOfFeatureSet_Interface.addMethod("getSize", "ListOf__getSize", IPCListOf_rw.class.getMethod("ListOf__getSize", UsRemoteValue.class, UsRemoteValues.class));
    	IPCListOfFeatureSet_Interface.addMethod("get", "ListOfFeatureSet__get_PO_1PI_PC", IPCListOfFeatureSet_rw.class.getMethod("ListOfFeatureSet__get_PO_1PI_PC", UsRemoteValue.class, UsRemoteValues.class));

    	return IPCListOfFeatureSet_Interface;
    }

    public static void registerInterface(UsInterfaceRegistryTable RegTable) throws NoSuchMethodException, SecurityException {

    	UsGraniteInterface     Iface = IPCListOfFeatureSet_rw.getClassInterface();
    	// The id returned by the table becomes this class's ClassId.
    	int     Id = RegTable.addInterface(Iface);

    	setClassId(Id);
    }



	/**
	 * Receives the target object and the packed arguments. It rejects a target that is not an
	 * IPCListOfFeatureSet, expects at least one argument, and returns the local get result as a
	 * simple value.
	 */
	public static UsRemoteValue		ListOfFeatureSet__get_PO_1PI_PC(UsRemoteValue LocalObjVal, UsRemoteValues LocalArgsVal) throws CommunicationException {

		Object LocalObj = LocalObjVal.getObjectValue();
		if (!(LocalObj instanceof IPCListOfFeatureSet))
			throw UsInvalidObjectTypeException.createError("IPCListOfFeatureSet_rw.ListOfFeatureSet__get_PO_1PI_PC");

		int  Index = LocalArgsVal.get(0).getIntValue();

		anydict	Res =  ((IPCListOfFeatureSet)LocalObj).get(Index);

		return UsRemoteValue.createSimpleValue(Res);
	}


}
