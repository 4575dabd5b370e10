package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCStoppable_rw;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable_rw;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.stringdict;
import com.lorlevik.cipjava.stringseq;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

/**
 * Remote wrapper for {@link IPCReplayService}: forwards calls to the remote object and dispatches incoming
 * calls to a local implementation.
 */
public class IPCReplayService_rw extends com.lorlevik.granitex.usxobject_rw implements IPCReplayService, IPCService {

	/**
	 * 
	 * @return returns the UUID, see UUID RFC
	 * @throws CommunicationException
	 */
	public String getUUID() throws com.lorlevik.granitex.connector.exceptions.CommunicationException {
		// The index passed to findMethodByIndex is this method's position in the remote method
		// table; each proxy method uses a fixed index from 0 to 12, in the same order as the
		// addMethod calls in getClassInterface. Reordering either list without the other sends
		// calls to the wrong remote method.
		com.lorlevik.granitex.UsGraniteMethod m = findMethodByIndex(0);
		// A null method means the remote side has no registry table or conversion table for this
		// interface, or does not offer this method. The call fails here before anything is sent.
		if (m == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCReplayService.getUUID");
		}

		// getUUID takes no arguments, so the argument list is left null instead of empty.
		java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = null;
		try {
			// The result is read as a string. The remote side is expected to return a string value
			// for this method.
			com.lorlevik.granitex.connector.UsRemoteValue ret = executeMethod(this, m, args);
			return ret.getStringValue();
		} catch (Throwable e) {
			// The catch block only rethrows, so every exception from the remote call reaches the
			// caller unchanged.
			throw e;
		}

	}

	/**
	 * Instructs the connector to shut down. This is usually accompanied by
	 * killing the connector process at the operating system level after a
	 * timeout.
	 * 
	 * @param args
	 *            Additional arguments (implementation-defined).
	 * @throws CommunicationException
	 */
	public void stop(com.lorlevik.cipjava.anydict args) throws com.lorlevik.granitex.connector.exceptions.CommunicationException {
		com.lorlevik.granitex.UsGraniteMethod m = findMethodByIndex(1);
		if (m == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException.createError("IPCReplayService.stop");
		}

		// The local parameter is named args, so the wire list is called argList to avoid a clash
		// with it.
		java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> argList = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(
				1);
		argList.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(args));
		try {
			executeMethod(this, m, argList);
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Requests to report the inputs and outputs for a single timestamp. Calling
	 * this method at regular intervals will generate a series of reports.
	 * 
	 * @throws CommunicationException
	 */

	public void requestStateSnapshot() throws com.lorlevik.granitex.connector.exceptions.CommunicationException {
		com.lorlevik.granitex.UsGraniteMethod m = findMethodByIndex(2);
		if (m == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCReplayService.requestStateSnapshot");
		}

		// requestStateSnapshot has no parameters, so it passes a null list the same way getUUID
		// does.
		java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = null;
		try {
			executeMethod(this, m, args);
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * The service performs an update at the given timestamp. Note, that it uses
	 * the values to update the values specified in the previous call (
	 * {@linkplain #initialize(IPCServiceListener,
	 * stringseq,stringseq,anydict,stringdict)
	 * initialize}). Other values are undefined.
	 * 
	 * @param timestamp
	 *            time stamp in unix format
	 * @param values
	 *            input values
	 * @throws CommunicationException
	 *             if the connection to the service might be lost.
	 */
	public void updateInputs(long timestamp, com.lorlevik.cipjava.anydict values)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException {
		com.lorlevik.granitex.UsGraniteMethod m = findMethodByIndex(3);
		if (m == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCReplayService.updateInputs");
		}

		// Arguments are sent by position: timestamp first, then values. The receiving side reads
		// them by the same indexes.
		java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(
				2);
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(timestamp));
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(values));
		try {
			executeMethod(this, m, args);
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Queries the current values of the outputs. All queried outputs must be
	 * among the outputs specified by a previous call to
	 * {@linkplain #initialize(IPCServiceListener,
	 * stringseq,stringseq,anydict,stringdict)
	 * initialize}.
	 * 
	 * @param outputsOfInterest
	 *            The pins or inputs or outputs to query.
	 * @return value or value of output that is queried
	 * @throws CommunicationException
	 *             if the connection to the service might be lost.
	 */
	public com.lorlevik.cipjava.anydict queryOutputs(com.lorlevik.cipjava.stringseq outputsOfInterest)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException {
		com.lorlevik.granitex.UsGraniteMethod m = findMethodByIndex(4);
		if (m == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCReplayService.queryOutputs");
		}

		java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(
				1);
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(outputsOfInterest));
		try {
			com.lorlevik.granitex.connector.UsRemoteValue ret = executeMethod(this, m, args);
			// The reply is read as an any-dictionary holding the queried output values.
			return ret.getAnyDictionaryValue();
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Connection initialization for a service. Parameter lists arguments
	 * supplied by the client during connection initialization. The definitions
	 * of the inputs and outputs used via the connection have to match with the
	 * signature definitions of the results of the connection.
	 * 
	 * @param listener
	 *            listener interface
	 * @param inputs
	 *            list of input pins (names, type)
	 * @param outputs
	 *            list of output pins (names, type)
	 * @param parameters
	 *            dictionary containing the parameters of the container
	 * @param resources
	 *            list of additional resources, resources consist of a id
	 *            (URN/UUID) and an URI
	 * @throws CommunicationException
	 *             if the connection to the service might be lost.
	 */
	public void initialize(IPCServiceListener listener, com.lorlevik.cipjava.stringseq inputs,
			com.lorlevik.cipjava.stringseq outputs, com.lorlevik.cipjava.anydict parameters, com.lorlevik.cipjava.stringdict resources)
					throws com.lorlevik.granitex.connector.exceptions.CommunicationException {
		com.lorlevik.granitex.UsGraniteMethod m = findMethodByIndex(5);
		if (m == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCReplayService.initialize");
		}

		java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(
				5);
		// The listener is sent with createObjectValue, so it goes over as an object reference and
		// is not copied as plain data. The remote side can then call back into it.
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createObjectValue(listener));
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(inputs));
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(outputs));
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(parameters));
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(resources));
		try {
			executeMethod(this, m, args);
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Start of the simulation. The service has been successfully loaded (or an
	 * error has been reported). Now server is ready to receive simulation
	 * related commands.
	 * 
	 * @param feedInView
	 *            The feed mechanism that is expected or offered
	 * @param parameters
	 *            Dictionary containing the parameters for the container
	 * @param outputs
	 *            List of output pins for which results are wishes (names, type)
	 * @throws CommunicationException
	 *             if the connection to the service might be lost.
	 */
	public void start(com.lorlevik.ac.ipc.svc.IPCInputFeedType feedInView, com.lorlevik.cipjava.anydict parameters,
			com.lorlevik.cipjava.stringseq outputs) throws com.lorlevik.granitex.connector.exceptions.CommunicationException {
		com.lorlevik.granitex.UsGraniteMethod m = findMethodByIndex(6);
		if (m == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCReplayService.start");
		}

		java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(
				3);
		// Only the numeric value of the feed type enum is sent. A null feedInView throws
		// NullPointerException here, before any remote call is made.
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(feedInView.getValue()));
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(parameters));
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(outputs));
		try {
			executeMethod(this, m, args);
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Marks the end of the simulation. After finishing the end-of-simulation
	 * operations, it is reasonable to shut down the simulation and restart it
	 * in, say 2 sec.
	 * 
	 * @param errorFiles
	 *            Flat Map, key is the name of the file, value is a unique
	 *            name/alias for the file
	 * @throws CommunicationException
	 */
	public void complete(com.lorlevik.cipjava.anydict errorFiles)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException {
		com.lorlevik.granitex.UsGraniteMethod m = findMethodByIndex(7);
		if (m == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCReplayService.complete");
		}

		java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(
				1);
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(errorFiles));
		try {
			executeMethod(this, m, args);
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Instructs the simulation to abort the current update. Idea is that
	 * simulation directly forwards the call to the simulation tool. If the tool
	 * is in simulation step then it exits and provides a indication where the
	 * abort was handles.
	 * 
	 * @param args
	 *            Additional arguments (implementation-defined).
	 * @throws CommunicationException
	 */
	public void abort(com.lorlevik.cipjava.anydict args) throws com.lorlevik.granitex.connector.exceptions.CommunicationException {
		com.lorlevik.granitex.UsGraniteMethod m = findMethodByIndex(8);
		if (m == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCReplayService.abort");
		}

		// As in stop, the parameter is named args, so the wire list is named argList.
		java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> argList = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(
				1);
		argList.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(args));
		try {
			executeMethod(this, m, argList);
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Tool shall interpret the argument as a sequence of inputs that have a
	 * time offset (that is relative to the current time step) The next call
	 * shall always set the same pins with the same number of elements and
	 * timing information.
	 * 
	 * @param inputs
	 *            List of pins and values, for each value there is a list of
	 *            relative time offsets (offset to the current time step).
	 * @throws CommunicationException
	 *             if the connection to the service might be lost.
	 */
	public void updateSeriesInputs(com.lorlevik.ac.ipc.svc.IPCListOfRecord inputs)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException {
		com.lorlevik.granitex.UsGraniteMethod m = findMethodByIndex(9);
		if (m == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCReplayService.updateSeriesInputs");
		}

		java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(
				1);
		// IPCListOfRecord is sent as an object value, like the listener in initialize, and not as
		// a simple value.
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createObjectValue(inputs));
		try {
			executeMethod(this, m, args);
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Start the replay of recorded logs between the start and end time stamp
	 * given as parameters
	 * 
	 * @param startTS
	 *            Beginning of the interval (unix time stamp)
	 * @param endTS
	 *            End of the interval (unix time stamp)
	 * @param resources
	 *            List of resources to replay
	 * @param parameters
	 *            Replay related parameters
	 * @throws CommunicationException
	 */
	public void startReplay(long startTS, long endTS, com.lorlevik.cipjava.stringdict resources,
			com.lorlevik.cipjava.anydict parameters) throws com.lorlevik.granitex.connector.exceptions.CommunicationException {
		com.lorlevik.granitex.UsGraniteMethod m = findMethodByIndex(10);
		if (m == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCReplayService.startReplay");
		}

		java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(
				4);
		// The order is startTS, endTS, resources, parameters. This must match the get(0) to get(3)
		// reads in ReplayService__startReplay_PO_1PL_2PL_3PSD_4PAD_PC.
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(startTS));
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(endTS));
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(resources));
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(parameters));
		try {
			executeMethod(this, m, args);
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Replay data is available.
	 * 
	 * @param fileName
	 *            name of the file holding the replay data
	 * @param sliceCount
	 *            number of slices in the replay data
	 * @param args
	 *            Additional arguments (implementation-defined).
	 * @throws CommunicationException
	 */
	public void replayDataAvailable(String fileName, long sliceCount, com.lorlevik.cipjava.anydict args)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException {
		com.lorlevik.granitex.UsGraniteMethod m = findMethodByIndex(11);
		if (m == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCReplayService.replayDataAvailable");
		}

		java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> argList = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(
				3);
		// fileName is sent with createStringValue. The dispatcher reads it back at index 0 with
		// getStringValue.
		argList.add(com.lorlevik.granitex.connector.UsRemoteValue.createStringValue(fileName));
		argList.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(sliceCount));
		argList.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(args));
		try {
			executeMethod(this, m, argList);
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * Report progress of the replay to the server
	 * 
	 * @param stageId
	 *            identifier of the replay stage
	 * @param progressPercentage
	 *            progress in percent
	 * @throws CommunicationException
	 */
	public void reportReplayProgress(String stageId, int progressPercentage)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException {
		com.lorlevik.granitex.UsGraniteMethod m = findMethodByIndex(12);
		if (m == null) {
			throw com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException
					.createError("IPCReplayService.reportReplayProgress");
		}

		java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue> args = new java.util.ArrayList<com.lorlevik.granitex.connector.UsRemoteValue>(
				2);
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createStringValue(stageId));
		// The percentage is sent as an int. The range is not checked on either side.
		args.add(com.lorlevik.granitex.connector.UsRemoteValue.createSimpleValue(progressPercentage));
		try {
			executeMethod(this, m, args);
		} catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * This delegates explicitly to the interface's default method, which avoids ambiguity between
	 * the superclass and the interfaces that also declare getCipTypeName.
	 */
	public String getCipTypeName() {
		return IPCReplayService.super.getCipTypeName();
	}

	/**
	 * The value stays -1 until registerInterface stores the id that the registry table assigns.
	 */
	private static int ClassId = -1;

	public static int getClassIndex() {
		return ClassId;
	}

	public static void setClassId(int clsId) {
		ClassId = clsId;
	}

	public IPCReplayService_rw(com.lorlevik.granitex.RegistryTableId regTableId, final int classIndex, final long objId) {
		super(regTableId, classIndex, objId);
	}

	/**
	 * This is one list of conversion tables shared by all instances and indexed by remote registry
	 * table id. It is only read and written inside the synchronized getConversionTables.
	 */
	private static java.util.ArrayList<com.lorlevik.granitex.UsInterfaceConversionTable> ConversionTables = null;

	private static synchronized java.util.ArrayList<com.lorlevik.granitex.UsInterfaceConversionTable> getConversionTables(
			com.lorlevik.granitex.UsInterfaceRegistryTable remRegTable) {
		// With a null table this returns the current list, possibly still null, and leaves it
		// unchanged.
		if (remRegTable == null)
			return ConversionTables;
		// initConversionTable receives the existing list and its result replaces it, so each call
		// can extend the list for another remote table. Note that the class index is taken from
		// IPCReplayService and not from this wrapper's own ClassId.
		ConversionTables = com.lorlevik.granitex.usxobject.initConversionTable(ConversionTables, remRegTable,
				IPCReplayService.getClassIndex(), IPCReplayService.class.getSimpleName());
		return ConversionTables;
	}

	private static com.lorlevik.granitex.UsInterfaceConversionTable getConversionTable(
			com.lorlevik.granitex.UsInterfaceRegistryTable remRegTable) {
		if (remRegTable == null)
			return null;
		java.util.ArrayList<com.lorlevik.granitex.UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
		// The list is indexed by the remote table's id. A list that has no entry at that id makes
		// get throw an IndexOutOfBoundsException.
		return convTables.get(remRegTable.getTableId());
	}

	/**
	 * The lookup runs in three steps: registry table id to remote table, remote table to
	 * conversion table, then the method at the given index. If any step yields null, the result is
	 * null.
	 */
	private static com.lorlevik.granitex.UsGraniteMethod findStMethodByIndex(com.lorlevik.granitex.RegistryTableId remRegTableId,
			int index) {
		com.lorlevik.granitex.UsInterfaceRegistryTable remTable = com.lorlevik.granitex.usxobject
				.getRemoteRegTableById(remRegTableId);
		if (remTable == null)
			return null;
		com.lorlevik.granitex.UsInterfaceConversionTable convTable = getConversionTable(remTable);
		if (convTable == null)
			return null;
		return convTable.getConvertedMethod(index);
	}

	private com.lorlevik.granitex.UsGraniteMethod findMethodByIndex(int index) {
		return findStMethodByIndex(getRegTableId(), index);
	}

	/**
	 * This factory is found by reflection in getClassInterface, so its name and its parameter
	 * types (RegistryTableId, int, long) must stay exactly as they are.
	 */
	public static IPCReplayService wrap(com.lorlevik.granitex.RegistryTableId tableId, int classId, long objId) {
		return new IPCReplayService_rw(tableId, classId, objId);
	}

	/**
	 * This is built lazily on first use. The check in getClassInterface is not synchronized, so
	 * two threads calling it at the same time can each build an interface.
	 */
	private static com.lorlevik.granitex.UsGraniteInterface IPCReplayService_Interface = null;

	public static com.lorlevik.granitex.UsGraniteInterface getClassInterface()
			throws java.lang.NoSuchMethodException, java.lang.SecurityException {
		if (IPCReplayService_Interface == null) {
			IPCReplayService_Interface = new com.lorlevik.granitex.UsGraniteInterface("IPCReplayService",
					"svc::ReplayService",
					IPCReplayService_rw.class.getMethod("wrap",
							new Class<?>[] { com.lorlevik.granitex.RegistryTableId.class, int.class, long.class }));
			// The parent interface is added before the methods. Inherited calls are dispatched to
			// the static handlers of IPCService_rw and the base wrappers, and only the three
			// replay methods use handlers in this class.
			IPCReplayService_Interface.addParent(IPCService_rw.getClassInterface());
			// Each addMethod pairs a local name with a wire name. The suffix of the wire name
			// encodes the parameter list, and the handler is looked up by reflection with the
			// signature (UsRemoteValue, UsRemoteValues). Renaming a handler makes getMethod throw
			// NoSuchMethodException.
			IPCReplayService_Interface.addMethod("getUUID", "UniversallyUniquellyIdentifieable__getUUID",
					IPCUniversallyUniquellyIdentifieable_rw.class.getMethod(
							"UniversallyUniquellyIdentifieable__getUUID", new Class<?>[] {
									com.lorlevik.granitex.connector.UsRemoteValue.class,
									com.lorlevik.granitex.connector.UsRemoteValues.class }));
			IPCReplayService_Interface.addMethod("stop", "Stoppable__stop_PO_1PAD_PC",
					IPCStoppable_rw.class.getMethod("Stoppable__stop_PO_1PAD_PC", new Class<?>[] {
							com.lorlevik.granitex.connector.UsRemoteValue.class, com.lorlevik.granitex.connector.UsRemoteValues.class }));
			IPCReplayService_Interface.addMethod("requestStateSnapshot", "Service__requestStateSnapshot",
					IPCService_rw.class.getMethod("Service__requestStateSnapshot", new Class<?>[] {
							com.lorlevik.granitex.connector.UsRemoteValue.class, com.lorlevik.granitex.connector.UsRemoteValues.class }));
			IPCReplayService_Interface.addMethod("updateInputs", "Service__updateInputs_PO_1PL_2PAD_PC",
					IPCService_rw.class.getMethod("Service__updateInputs_PO_1PL_2PAD_PC", new Class<?>[] {
							com.lorlevik.granitex.connector.UsRemoteValue.class, com.lorlevik.granitex.connector.UsRemoteValues.class }));
			IPCReplayService_Interface.addMethod("queryOutputs", "Service__queryOutputs_PO_1PSS_PC",
					IPCService_rw.class.getMethod("Service__queryOutputs_PO_1PSS_PC", new Class<?>[] {
							com.lorlevik.granitex.connector.UsRemoteValue.class, com.lorlevik.granitex.connector.UsRemoteValues.class }));
			IPCReplayService_Interface.addMethod("initialize",
					"Service__initialize_PO_1RServiceListener_2PSS_3PSS_4PAD_5PSD_PC",
					IPCService_rw.class.getMethod("Service__initialize_PO_1RServiceListener_2PSS_3PSS_4PAD_5PSD_PC",
							new Class<?>[] { com.lorlevik.granitex.connector.UsRemoteValue.class,
									com.lorlevik.granitex.connector.UsRemoteValues.class }));
			IPCReplayService_Interface.addMethod("start", "Service__start_PO_1RInputFeedType_2PAD_3PSS_PC",
					IPCService_rw.class.getMethod("Service__start_PO_1RInputFeedType_2PAD_3PSS_PC", new Class<?>[] {
							com.lorlevik.granitex.connector.UsRemoteValue.class, com.lorlevik.granitex.connector.UsRemoteValues.class }));
			IPCReplayService_Interface.addMethod("complete", "Service__complete_PO_1PAD_PC",
					IPCService_rw.class.getMethod("Service__complete_PO_1PAD_PC", new Class<?>[] {
							com.lorlevik.granitex.connector.UsRemoteValue.class, com.lorlevik.granitex.connector.UsRemoteValues.class }));
			IPCReplayService_Interface.addMethod("abort", "Service__abort_PO_1PAD_PC",
					IPCService_rw.class.getMethod("Service__abort_PO_1PAD_PC", new Class<?>[] {
							com.lorlevik.granitex.connector.UsRemoteValue.class, com.lorlevik.granitex.connector.UsRemoteValues.class }));
			IPCReplayService_Interface.addMethod("updateSeriesInputs",
					"Service__updateSeriesInputs_PO_1RListOfRecord_PC",
					IPCService_rw.class.getMethod("Service__updateSeriesInputs_PO_1RListOfRecord_PC",
							new Class<?>[] { com.lorlevik.granitex.connector.UsRemoteValue.class,
									com.lorlevik.granitex.connector.UsRemoteValues.class }));
			IPCReplayService_Interface.addMethod("startReplay",
					"ReplayService__startReplay_PO_1PL_2PL_3PSD_4PAD_PC",
					IPCReplayService_rw.class.getMethod("ReplayService__startReplay_PO_1PL_2PL_3PSD_4PAD_PC",
							new Class<?>[] { com.lorlevik.granitex.connector.UsRemoteValue.class,
									com.lorlevik.granitex.connector.UsRemoteValues.class }));
			IPCReplayService_Interface.addMethod("replayDataAvailable",
					"ReplayService__replayDataAvailable_PO_1PS_2PL_3PAD_PC", IPCReplayService_rw.class.getMethod(
							"ReplayService__replayDataAvailable_PO_1PS_2PL_3PAD_PC",
							new Class<?>[] { com.lorlevik.granitex.connector.UsRemoteValue.class,
									com.lorlevik.granitex.connector.UsRemoteValues.class }));
			IPCReplayService_Interface.addMethod("reportReplayProgress",
					"ReplayService__reportReplayProgress_PO_1PS_2PI_PC",
					IPCReplayService_rw.class.getMethod("ReplayService__reportReplayProgress_PO_1PS_2PI_PC",
							new Class<?>[] { com.lorlevik.granitex.connector.UsRemoteValue.class,
									com.lorlevik.granitex.connector.UsRemoteValues.class }));

		}
		return IPCReplayService_Interface;
	}

	public static void registerInterface(com.lorlevik.granitex.UsInterfaceRegistryTable regTable)
			throws java.lang.NoSuchMethodException, java.lang.SecurityException {
		com.lorlevik.granitex.UsGraniteInterface iface = getClassInterface();
		// The id that the registry returns becomes ClassId, which is what getClassIndex later
		// reports.
		int id = regTable.addInterface(iface);
		setClassId(id);
	}

	public static com.lorlevik.granitex.connector.UsRemoteValue ReplayService__startReplay_PO_1PL_2PL_3PSD_4PAD_PC(
			com.lorlevik.granitex.connector.UsRemoteValue __objP, com.lorlevik.granitex.connector.UsRemoteValues __argsPS)
					throws com.lorlevik.granitex.connector.exceptions.CommunicationException {

		// __objP holds the local target object. A target that is not an IPCReplayService is
		// rejected before any argument is read.
		Object obj = __objP.getObjectValue();
		if (!(obj instanceof IPCReplayService)) {
			throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException
					.createError("IPCReplayService_rw.ReplayService__startReplay_PO_1PL_2PL_3PSD_4PAD_PC");
		}

		// Arguments are read by position, in the order the proxy method added them. Fewer
		// arguments than expected fail in get.
		long startTS____________param = __argsPS.get(0).getLongValue();

		long endTS________________param = __argsPS.get(1).getLongValue();

		com.lorlevik.cipjava.stringdict resources_______param = __argsPS.get(2).getStringDictionaryValue();

		com.lorlevik.cipjava.anydict parameters__________param = __argsPS.get(3).getAnyDictionaryValue();

		((IPCReplayService) obj).startReplay(startTS____________param, endTS________________param,
				resources_______param, parameters__________param);

		// startReplay returns nothing, so the handler returns null as the remote result.
		return null;
	}

	public static com.lorlevik.granitex.connector.UsRemoteValue ReplayService__replayDataAvailable_PO_1PS_2PL_3PAD_PC(
			com.lorlevik.granitex.connector.UsRemoteValue __objP, com.lorlevik.granitex.connector.UsRemoteValues __argsPS)
					throws com.lorlevik.granitex.connector.exceptions.CommunicationException {

		Object obj = __objP.getObjectValue();
		if (!(obj instanceof IPCReplayService)) {
			throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException
					.createError("IPCReplayService_rw.ReplayService__replayDataAvailable_PO_1PS_2PL_3PAD_PC");
		}

		String fileName________________param = __argsPS.get(0).getStringValue();

		long sliceCount_______________param = __argsPS.get(1).getLongValue();

		com.lorlevik.cipjava.anydict args_____________________param = __argsPS.get(2).getAnyDictionaryValue();

		((IPCReplayService) obj).replayDataAvailable(fileName________________param, sliceCount_______________param,
				args_____________________param);

		return null;
	}

	public static com.lorlevik.granitex.connector.UsRemoteValue ReplayService__reportReplayProgress_PO_1PS_2PI_PC(
			com.lorlevik.granitex.connector.UsRemoteValue __objP, com.lorlevik.granitex.connector.UsRemoteValues __argsPS)
					throws com.lorlevik.granitex.connector.exceptions.CommunicationException {

		Object obj = __objP.getObjectValue();
		if (!(obj instanceof IPCReplayService)) {
			throw com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException
					.createError("IPCReplayService_rw.ReplayService__reportReplayProgress_PO_1PS_2PI_PC");
		}

		String stageId_________________param = __argsPS.get(0).getStringValue();

		// The progress value is read as an int, matching the int that reportReplayProgress sends.
		int progressPercentage______param = __argsPS.get(1).getIntValue();

		((IPCReplayService) obj).reportReplayProgress(stageId_________________param, progressPercentage______param);

		return null;
	}

}
