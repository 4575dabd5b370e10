/*
 * Connects IPCDefinitionRepository calls across the connector in both directions. On the calling
 * side, an instance stands for a remote object identified by registry table id, class id and
 * object id. Each method resolves a remote method by a fixed index, packs its arguments into
 * UsRemoteValue entries and calls executeMethod. It then unpacks the result. On the serving side,
 * the static DefinitionRepository__ handlers check the target object, unpack the same arguments,
 * call the real implementation and wrap its result. getClassInterface ties remote method names to
 * those handlers, and registerInterface enters that description into a registry table. The indices
 * used by findMethodByIndex follow the order of the addMethod calls, from 0 for getProcessInfo
 * through 10 for downloadResource.
 */
package com.lorlevik.ac.ipc.swr;

import com.lorlevik.ac.ipc.base.IPCProcess;
import com.lorlevik.ac.ipc.base.IPCProcess_rw;
import com.lorlevik.ac.ipc.defs.IPCDefinitionType;
import com.lorlevik.ac.ipc.defs.IPCListOfDefinition;
import com.lorlevik.ac.ipc.defs.IPCListOfDefinitionType;
import com.lorlevik.cipjava.stringseq;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteMethod;
import com.lorlevik.granitex.UsInterfaceConversionTable;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.usxobject_rw;

import java.util.ArrayList;

/**
 * Implements IPCProcess as well, so the inherited getProcessInfo is forwarded through the same
 * index table as the repository's own operations.
 */
public class IPCDefinitionRepository_rw extends usxobject_rw implements IPCDefinitionRepository, IPCProcess {

	@Override
	public com.lorlevik.ac.ipc.base.IPCProcessInfo getProcessInfo()
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException {
		// Index 0 is getProcessInfo, the first method added in getClassInterface, ahead of the
		// repository's own operations.
		final UsGraniteMethod method = findMethodByIndex(0);
		// findMethodByIndex gives null when no remote registry table or conversion table exists
		// for this proxy's table id, or when the conversion table yields no method. The call then
		// fails before anything is sent.
		if (method == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCDefinitionRepository.getProcessInfo");
		}
		// Parameterless calls pass null, not an empty list; queryAllDefinitions does the same.
		final ArrayList<UsRemoteValue> args = null;

		try {
			UsRemoteValue result = this.executeMethod(this, method, args);

			// If the remote result is not an IPCProcessInfo, the cast throws ClassCastException.
			return (com.lorlevik.ac.ipc.base.IPCProcessInfo) result.getObjectValue();

		} finally {

		}

	}

	/**
	 * Static entry point used before any proxy exists. It resolves index 1 through the registry
	 * table of the connector's session, not through an object's own table.
	 */
	public static IPCDefinitionRepository getInstance(final GxRemoteConnector connector) throws CommunicationException {
		final UsGraniteMethod method = findStMethodByIndex(connector.getSessionId(), 1);
		if (method == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCDefinitionRepository.getInstance");
		}
		final ArrayList<UsRemoteValue> args = null;

		try {
			// The target object is null because the remote method is static; the returned object
			// value is expected to be a repository proxy built by the remote side.
			final UsRemoteValue result = usxobject_rw.executeMethod(connector, null, method, args);
			return (IPCDefinitionRepository) result.getObjectValue();
		} finally {

		}
	}

	@Override
	public void saveDefinition(final BLOB definition)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		final UsGraniteMethod method = findMethodByIndex(2);
		if (method == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCDefinitionRepository.saveDefinition");
		}
		final ArrayList<UsRemoteValue> args = new ArrayList<>(1);
		// The BLOB goes as a simple value; the serving handler reads it back with getBlobValue.
		// Each proxy encoder here must pair with the decoder in the matching handler below.
		args.add(UsRemoteValue.createSimpleValue(definition));

		try {
			// The result is ignored because the operation returns nothing; the serving handler
			// returns null.
			this.executeMethod(this, method, args);

			return;

		} finally {

		}

	}

	@Override
	public BLOB loadDefinition(final String definitionId)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		final UsGraniteMethod method = findMethodByIndex(3);
		if (method == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCDefinitionRepository.loadDefinition");
		}
		final ArrayList<UsRemoteValue> args = new ArrayList<>(1);
		// The id goes as a string value, matching getStringValue in the loadDefinition handler.
		args.add(UsRemoteValue.createStringValue(definitionId));

		try {
			UsRemoteValue result = this.executeMethod(this, method, args);

			// The handler wraps its BLOB with createSimpleValue, which is read back here with
			// getBlobValue.
			return result.getBlobValue();

		} finally {

		}

	}

	@Override
	public void deleteDefinitions(IPCListOfDefinition definitions)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		final UsGraniteMethod method = findMethodByIndex(4);
		if (method == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCDefinitionRepository.deleteDefinitions");
		}
		final ArrayList<UsRemoteValue> args = new ArrayList<>(1);
		// The list travels as an object value and is cast back to IPCListOfDefinition in the
		// handler.
		args.add(UsRemoteValue.createObjectValue(definitions));

		try {
			this.executeMethod(this, method, args);

			return;

		} finally {

		}

	}

	@Override
	public IPCListOfDefinition queryDefinitions(final stringseq definitionIds)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		final UsGraniteMethod method = findMethodByIndex(5);
		if (method == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCDefinitionRepository.queryDefinitions");
		}
		final ArrayList<UsRemoteValue> args = new ArrayList<>(1);
		// The id sequence goes as a simple value, decoded on the serving side with
		// getStringSequenceValue.
		args.add(UsRemoteValue.createSimpleValue(definitionIds));

		try {
			UsRemoteValue result = this.executeMethod(this, method, args);

			// A result that is not an IPCListOfDefinition makes this cast throw
			// ClassCastException; the same holds for the other query methods.
			return (IPCListOfDefinition) result.getObjectValue();

		} finally {

		}

	}

	@Override
	public IPCListOfDefinition queryAllDefinitions()
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		final UsGraniteMethod method = findMethodByIndex(6);
		if (method == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCDefinitionRepository.queryAllDefinitions");
		}
		final ArrayList<UsRemoteValue> args = null;

		try {
			UsRemoteValue result = this.executeMethod(this, method, args);

			return (IPCListOfDefinition) result.getObjectValue();

		} finally {

		}

	}

	@Override
	public IPCListOfDefinition queryDefinitionsByType(IPCDefinitionType type)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		final UsGraniteMethod method = findMethodByIndex(7);
		if (method == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCDefinitionRepository.queryDefinitionsByType");
		}
		final ArrayList<UsRemoteValue> args = new ArrayList<>(1);
		// Only the enum's int value is sent. For example, a type whose getValue() is 3 travels as
		// 3, and the handler calls getByValue(3) to rebuild it. A null type throws
		// NullPointerException here, before any remote call.
		args.add(UsRemoteValue.createSimpleValue(type.getValue()));

		try {
			UsRemoteValue result = this.executeMethod(this, method, args);

			return (IPCListOfDefinition) result.getObjectValue();

		} finally {

		}

	}

	@Override
	public IPCListOfDefinition queryDefinitionsByTypes(IPCListOfDefinitionType types)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		final UsGraniteMethod method = findMethodByIndex(8);
		if (method == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCDefinitionRepository.queryDefinitionsByTypes");
		}
		final ArrayList<UsRemoteValue> args = new ArrayList<>(1);
		// Unlike queryDefinitionsByType, the whole list object is sent, not converted ints.
		args.add(UsRemoteValue.createObjectValue(types));

		try {
			UsRemoteValue result = this.executeMethod(this, method, args);

			return (IPCListOfDefinition) result.getObjectValue();

		} finally {

		}

	}

	@Override
	public void uploadResource(final String id, final BLOB resource)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		final UsGraniteMethod method = findMethodByIndex(9);
		if (method == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCDefinitionRepository.uploadResource");
		}
		// The order matters: the handler reads the id from position 0 and the BLOB from position
		// 1.
		final ArrayList<UsRemoteValue> args = new ArrayList<>(2);
		args.add(UsRemoteValue.createStringValue(id));
		args.add(UsRemoteValue.createSimpleValue(resource));

		try {
			this.executeMethod(this, method, args);

			return;

		} finally {

		}

	}

	@Override
	public BLOB downloadResource(final String id)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		final UsGraniteMethod method = findMethodByIndex(10);
		if (method == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCDefinitionRepository.downloadResource");
		}
		final ArrayList<UsRemoteValue> args = new ArrayList<>(1);
		args.add(UsRemoteValue.createStringValue(id));

		try {
			UsRemoteValue result = this.executeMethod(this, method, args);

			// The BLOB comes back as a simple value created by the downloadResource handler.
			return result.getBlobValue();

		} finally {

		}

	}

	@Override
	public String getCipTypeName() {
		// Delegates explicitly to the interface default, because a superclass method would
		// otherwise take precedence over an interface default method.
		return IPCDefinitionRepository.super.getCipTypeName();
	}

	/**
	 * Stays -1 until setClassId runs, which registerInterface does with the id that the registry
	 * table returned. This field is separate from the interface's Registrator index, which the
	 * inherited getClassId default reads.
	 */
	private static int ClassId = -1;

	public static int getClassIndex() {
		return ClassId;
	}

	public static void setClassId(int clsId) {
		ClassId = clsId;
	}

	/**
	 * The three ids identify the remote object and are kept by the base class. getRegTableId later
	 * yields the table id used for method lookup.
	 */
	public IPCDefinitionRepository_rw(RegistryTableId regTableId, int classId, long objId) {
		super(regTableId, classId, objId);
	}

	/**
	 * Cache shared by every proxy of this class and built up lazily. The list is indexed by remote
	 * registry table id.
	 */
	private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;

	/**
	 * Synchronized so that concurrent first lookups do not build or replace the shared static list
	 * at the same time. With a null table the cache is returned unchanged, possibly still null.
	 * Otherwise the current cache, the table, this interface's class index and its name go to
	 * usxobject.initConversionTable, and whatever list it returns replaces the cache.
	 */
	private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(
			final UsInterfaceRegistryTable remRegTable) {
		if (remRegTable == null) {
			return ConversionTables;
		}
		ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable,
				IPCDefinitionRepository.getClassIndex(), "IPCDefinitionRepository");
		return ConversionTables;
	}

	/**
	 * Returns null at once for a null table, without touching the cache.
	 */
	private static UsInterfaceConversionTable getConversionTable(
			final UsInterfaceRegistryTable remRegTable) {
		if (remRegTable == null)
			return null;
		ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
		// Selects the entry at the table's own id; for example, table id 2 picks the third
		// element. An id beyond the list's size makes ArrayList.get throw
		// IndexOutOfBoundsException.
		return convTables.get(remRegTable.getTableId());
	}

	/**
	 * Resolves in three steps: table id to remote registry table, table to conversion table, and
	 * method index to converted method. It returns null as soon as a step finds nothing, and the
	 * callers turn that into UsMethodNotFoundException.
	 */
	private static com.lorlevik.granitex.UsGraniteMethod findStMethodByIndex(final RegistryTableId remRegTableId,
			final int methodInd) {
		UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
		if (remTable == null)
			return null;

		UsInterfaceConversionTable convTable = getConversionTable(remTable);
		if (convTable == null)
			return null;

		return convTable.getConvertedMethod(methodInd);
	}

	/**
	 * Instance form of the lookup, using the registry table this proxy was created with.
	 */
	private com.lorlevik.granitex.UsGraniteMethod findMethodByIndex(final int methodInd) {
		return findStMethodByIndex(getRegTableId(), methodInd);
	}

	/**
	 * Factory that getClassInterface finds by reflection using this exact name and the parameters
	 * (RegistryTableId, int, long). Renaming it or changing its signature makes getMethod throw
	 * NoSuchMethodException.
	 */
	public static IPCDefinitionRepository wrap(RegistryTableId tableId, int classId, long objId) {
		return new IPCDefinitionRepository_rw(tableId, classId, objId);
	}

	/**
	 * Cached interface description, null until getClassInterface first builds it.
	 */
	private static com.lorlevik.granitex.UsGraniteInterface IPCDefinitionRepository_Interface = null;

	public static com.lorlevik.granitex.UsGraniteInterface getClassInterface()
			throws NoSuchMethodException,
			SecurityException {
		// Built only on the first call and returned as is afterwards, so addMethod runs once per
		// description.
		if (IPCDefinitionRepository_Interface == null) {
			// Pairs the Java name with the remote name swr::DefinitionRepository and with wrap as
			// the factory for proxies.
			IPCDefinitionRepository_Interface = new com.lorlevik.granitex.UsGraniteInterface("IPCDefinitionRepository",
					"swr::DefinitionRepository",
					IPCDefinitionRepository_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
			// Adds the IPCProcess description as parent, which carries the inherited process
			// methods.
			IPCDefinitionRepository_Interface.addParent(IPCProcess_rw.getClassInterface());
			// getProcessInfo is served by IPCProcess_rw's handler, and getInstance by the handler
			// in IPCDefinitionRepository_statics, not by a handler in this class.
			IPCDefinitionRepository_Interface.addMethod("getProcessInfo", "Process__getProcessInfo",
					IPCProcess_rw.class.getMethod("Process__getProcessInfo",
							com.lorlevik.granitex.connector.UsRemoteValue.class,
							com.lorlevik.granitex.connector.UsRemoteValues.class));
			IPCDefinitionRepository_Interface.addMethod("getInstance", "DefinitionRepository__getInstance",
					IPCDefinitionRepository_statics.class.getMethod("getInstance",
							com.lorlevik.granitex.connector.UsRemoteValue.class,
							com.lorlevik.granitex.connector.UsRemoteValues.class));
			// Each later entry gives the Java method name, the remote method name and the static
			// handler in this class that takes (UsRemoteValue, UsRemoteValues). Each handler is
			// looked up by reflection, so its name must match the string exactly.
			IPCDefinitionRepository_Interface.addMethod("saveDefinition",
					"DefinitionRepository__saveDefinition_PO_1PBLOB_PC",
					IPCDefinitionRepository_rw.class.getMethod("DefinitionRepository__saveDefinition_PO_1PBLOB_PC",
							com.lorlevik.granitex.connector.UsRemoteValue.class,
							com.lorlevik.granitex.connector.UsRemoteValues.class));
			IPCDefinitionRepository_Interface.addMethod("loadDefinition",
					"DefinitionRepository__loadDefinition_PO_1PS_PC",
					IPCDefinitionRepository_rw.class.getMethod("DefinitionRepository__loadDefinition_PO_1PS_PC",
							com.lorlevik.granitex.connector.UsRemoteValue.class,
							com.lorlevik.granitex.connector.UsRemoteValues.class));
			IPCDefinitionRepository_Interface.addMethod("deleteDefinitions",
					"DefinitionRepository__deleteDefinitions_PO_1RListOfDefinition_PC",
					IPCDefinitionRepository_rw.class.getMethod(
							"DefinitionRepository__deleteDefinitions_PO_1RListOfDefinition_PC",
							com.lorlevik.granitex.connector.UsRemoteValue.class,
							com.lorlevik.granitex.connector.UsRemoteValues.class));
			IPCDefinitionRepository_Interface.addMethod("queryDefinitions",
					"DefinitionRepository__queryDefinitions_PO_1PSS_PC",
					IPCDefinitionRepository_rw.class.getMethod("DefinitionRepository__queryDefinitions_PO_1PSS_PC",
							com.lorlevik.granitex.connector.UsRemoteValue.class,
							com.lorlevik.granitex.connector.UsRemoteValues.class));
			IPCDefinitionRepository_Interface.addMethod("queryAllDefinitions",
					"DefinitionRepository__queryAllDefinitions",
					IPCDefinitionRepository_rw.class.getMethod("DefinitionRepository__queryAllDefinitions",
							com.lorlevik.granitex.connector.UsRemoteValue.class,
							com.lorlevik.granitex.connector.UsRemoteValues.class));
			IPCDefinitionRepository_Interface.addMethod("queryDefinitionsByType",
					"DefinitionRepository__queryDefinitionsByType_PO_1RDefinitionType_PC",
					IPCDefinitionRepository_rw.class.getMethod(
							"DefinitionRepository__queryDefinitionsByType_PO_1RDefinitionType_PC",
							com.lorlevik.granitex.connector.UsRemoteValue.class,
							com.lorlevik.granitex.connector.UsRemoteValues.class));
			IPCDefinitionRepository_Interface.addMethod("queryDefinitionsByTypes",
					"DefinitionRepository__queryDefinitionsByTypes_PO_1RListOfDefinitionType_PC",
					IPCDefinitionRepository_rw.class.getMethod(
							"DefinitionRepository__queryDefinitionsByTypes_PO_1RListOfDefinitionType_PC",
							com.lorlevik.granitex.connector.UsRemoteValue.class,
							com.lorlevik.granitex.connector.UsRemoteValues.class));
			IPCDefinitionRepository_Interface.addMethod("uploadResource",
					"DefinitionRepository__uploadResource_PO_1PS_2PBLOB_PC",
					IPCDefinitionRepository_rw.class.getMethod(
							"DefinitionRepository__uploadResource_PO_1PS_2PBLOB_PC",
							com.lorlevik.granitex.connector.UsRemoteValue.class,
							com.lorlevik.granitex.connector.UsRemoteValues.class));
			IPCDefinitionRepository_Interface.addMethod("downloadResource",
					"DefinitionRepository__downloadResource_PO_1PS_PC",
					IPCDefinitionRepository_rw.class.getMethod("DefinitionRepository__downloadResource_PO_1PS_PC",
							com.lorlevik.granitex.connector.UsRemoteValue.class,
							com.lorlevik.granitex.connector.UsRemoteValues.class));
		}
		return IPCDefinitionRepository_Interface;
	}

	/**
	 * Builds or reuses the description, adds it to the given table and stores the id that the
	 * table assigns. A later call with another table overwrites ClassId.
	 */
	public static void registerInterface(UsInterfaceRegistryTable regTable)
			throws NoSuchMethodException,
			SecurityException {
		com.lorlevik.granitex.UsGraniteInterface iface = getClassInterface();

		int id = regTable.addInterface(iface);
		setClassId(id);
	}

	/**
	 * Serving-side handler: remoteObj carries the target object and args carries the call's
	 * parameters in proxy order. A target that is not an IPCDefinitionRepository is rejected with
	 * UsInvalidObjectTypeException before any argument is read.
	 */
	public static com.lorlevik.granitex.connector.UsRemoteValue DefinitionRepository__saveDefinition_PO_1PBLOB_PC(
			com.lorlevik.granitex.connector.UsRemoteValue remoteObj, com.lorlevik.granitex.connector.UsRemoteValues args)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		Object obj = remoteObj.getObjectValue();
		if (!(obj instanceof IPCDefinitionRepository))
			throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException
					.createError("IPCDefinitionRepository_rw.DefinitionRepository__saveDefinition_PO_1PBLOB_PC");

		BLOB definition = args.get(0).getBlobValue();

		((IPCDefinitionRepository) obj).saveDefinition(definition);

		// Null stands for no return value, matching the proxy that ignores the result of void
		// calls.
		return null;
	}

	public static com.lorlevik.granitex.connector.UsRemoteValue DefinitionRepository__loadDefinition_PO_1PS_PC(
			com.lorlevik.granitex.connector.UsRemoteValue remoteObj, com.lorlevik.granitex.connector.UsRemoteValues args)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		Object obj = remoteObj.getObjectValue();
		if (!(obj instanceof IPCDefinitionRepository))
			throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException
					.createError("IPCDefinitionRepository_rw.DefinitionRepository__loadDefinition_PO_1PS_PC");

		// Position 0 holds the id that the proxy packed with createStringValue.
		String definitionId = args.get(0).getStringValue();

		BLOB result = ((IPCDefinitionRepository) obj).loadDefinition(definitionId);

		// Wrapped as a simple value so that the proxy's getBlobValue can read it.
		return UsRemoteValue.createSimpleValue(result);
	}

	public static com.lorlevik.granitex.connector.UsRemoteValue DefinitionRepository__deleteDefinitions_PO_1RListOfDefinition_PC(
			com.lorlevik.granitex.connector.UsRemoteValue remoteObj, com.lorlevik.granitex.connector.UsRemoteValues args)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		Object obj = remoteObj.getObjectValue();
		if (!(obj instanceof IPCDefinitionRepository))
			throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException
					.createError(
							"IPCDefinitionRepository_rw.DefinitionRepository__deleteDefinitions_PO_1RListOfDefinition_PC");

		// Cast back from the object value the proxy sent; any other object type throws
		// ClassCastException.
		IPCListOfDefinition definitions = (IPCListOfDefinition) args.get(0).getObjectValue();

		((IPCDefinitionRepository) obj).deleteDefinitions(definitions);

		return null;
	}

	public static com.lorlevik.granitex.connector.UsRemoteValue DefinitionRepository__queryDefinitions_PO_1PSS_PC(
			com.lorlevik.granitex.connector.UsRemoteValue remoteObj, com.lorlevik.granitex.connector.UsRemoteValues args)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		Object obj = remoteObj.getObjectValue();
		if (!(obj instanceof IPCDefinitionRepository))
			throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException
					.createError("IPCDefinitionRepository_rw.DefinitionRepository__queryDefinitions_PO_1PSS_PC");

		// Decodes the sequence that the proxy sent as a simple value.
		stringseq definitionIds = args.get(0).getStringSequenceValue();

		IPCListOfDefinition result = ((IPCDefinitionRepository) obj).queryDefinitions(definitionIds);

		return UsRemoteValue.createObjectValue(result);
	}

	public static com.lorlevik.granitex.connector.UsRemoteValue DefinitionRepository__queryAllDefinitions(
			com.lorlevik.granitex.connector.UsRemoteValue remoteObj, com.lorlevik.granitex.connector.UsRemoteValues args)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		Object obj = remoteObj.getObjectValue();
		if (!(obj instanceof IPCDefinitionRepository))
			throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException
					.createError("IPCDefinitionRepository_rw.DefinitionRepository__queryAllDefinitions");

		// args is not read, because the proxy sends null for this parameterless call.
		IPCListOfDefinition result = ((IPCDefinitionRepository) obj).queryAllDefinitions();

		return UsRemoteValue.createObjectValue(result);
	}

	public static com.lorlevik.granitex.connector.UsRemoteValue DefinitionRepository__queryDefinitionsByType_PO_1RDefinitionType_PC(
			com.lorlevik.granitex.connector.UsRemoteValue remoteObj, com.lorlevik.granitex.connector.UsRemoteValues args)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		Object obj = remoteObj.getObjectValue();
		if (!(obj instanceof IPCDefinitionRepository))
			throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException
					.createError(
							"IPCDefinitionRepository_rw.DefinitionRepository__queryDefinitionsByType_PO_1RDefinitionType_PC");

		// Maps the transmitted int back to an enum constant; what getByValue does with an unknown
		// int is decided inside IPCDefinitionType.
		IPCDefinitionType type = IPCDefinitionType.getByValue(args.get(0).getIntValue());

		IPCListOfDefinition result = ((IPCDefinitionRepository) obj).queryDefinitionsByType(type);

		return UsRemoteValue.createObjectValue(result);
	}

	public static com.lorlevik.granitex.connector.UsRemoteValue DefinitionRepository__queryDefinitionsByTypes_PO_1RListOfDefinitionType_PC(
			com.lorlevik.granitex.connector.UsRemoteValue remoteObj, com.lorlevik.granitex.connector.UsRemoteValues args)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		Object obj = remoteObj.getObjectValue();
		if (!(obj instanceof IPCDefinitionRepository))
			throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException
					.createError(
							"IPCDefinitionRepository_rw.DefinitionRepository__queryDefinitionsByTypes_PO_1RListOfDefinitionType_PC");

		// The list of types arrives whole as an object value, so no per-element conversion happens
		// here.
		IPCListOfDefinitionType types = (IPCListOfDefinitionType) args.get(0).getObjectValue();

		IPCListOfDefinition result = ((IPCDefinitionRepository) obj).queryDefinitionsByTypes(types);

		return UsRemoteValue.createObjectValue(result);
	}

	public static com.lorlevik.granitex.connector.UsRemoteValue DefinitionRepository__uploadResource_PO_1PS_2PBLOB_PC(
			com.lorlevik.granitex.connector.UsRemoteValue remoteObj, com.lorlevik.granitex.connector.UsRemoteValues args)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		Object obj = remoteObj.getObjectValue();
		if (!(obj instanceof IPCDefinitionRepository))
			throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException
					.createError("IPCDefinitionRepository_rw.DefinitionRepository__uploadResource_PO_1PS_2PBLOB_PC");

		String id = args.get(0).getStringValue();

		// Position 1 holds the BLOB, after the id at position 0, as uploadResource packed them.
		BLOB resource = args.get(1).getBlobValue();

		((IPCDefinitionRepository) obj).uploadResource(id, resource);

		// Null stands for the void result, as in the other void handlers.
		return null;
	}

	public static com.lorlevik.granitex.connector.UsRemoteValue DefinitionRepository__downloadResource_PO_1PS_PC(
			com.lorlevik.granitex.connector.UsRemoteValue remoteObj, com.lorlevik.granitex.connector.UsRemoteValues args)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException {
		Object obj = remoteObj.getObjectValue();
		if (!(obj instanceof IPCDefinitionRepository))
			throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException
					.createError("IPCDefinitionRepository_rw.DefinitionRepository__downloadResource_PO_1PS_PC");

		String id = args.get(0).getStringValue();

		BLOB result = ((IPCDefinitionRepository) obj).downloadResource(id);

		// Wrapped as a simple value, matching the proxy's getBlobValue in downloadResource.
		return UsRemoteValue.createSimpleValue(result);
	}

}
