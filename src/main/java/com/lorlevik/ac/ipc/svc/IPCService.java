package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCStoppable;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.stringdict;
import com.lorlevik.cipjava.stringseq;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

/**
 * Root interface of all services.
 */
@HtmlDocumented(modelInterfaceName = "Service")
public interface IPCService extends IPCUniversallyUniquellyIdentifieable, IPCStoppable {

	/**
	 * Requests to report the inputs and outputs for a single timestamp. Calling this method at regular
	 * intervals will generate a series of reports.
	 * 
	 * @throws CommunicationException
	 */
	void requestStateSnapshot() throws CommunicationException;

	/**
	 * The service performs an update at the given timestamp. Note, that it uses the values to update the
	 * values specified in the previous call ( {@linkplain #initialize(IPCServiceListener,
	 * stringseq,stringseq,anydict,stringdict) initialize}). Other values are undefined.
	 * 
	 * @param timestamp
	 *            time stamp in unix format
	 * @param values
	 *            input values
	 * @throws CommunicationException
	 *             if the connection to the service might be lost.
	 */
	void updateInputs(long timestamp, anydict values) throws CommunicationException;

	/**
	 * Queries the current values of the outputs. All queried outputs must be among the outputs specified
	 * by a previous call to {@linkplain #initialize(IPCServiceListener, stringseq,stringseq,anydict,stringdict)
	 * initialize}.
	 * 
	 * @param outputsOfInterest
	 *            The pins or inputs or outputs to query.
	 * @return value or value of output that is queried
	 * @throws CommunicationException
	 *             if the connection to the service might be lost.
	 */
	anydict queryOutputs(stringseq outputsOfInterest) throws CommunicationException;

	/**
	 * Connection initialization for a service. Parameter lists arguments supplied by the client during
	 * connection initialization. The definitions of the inputs and outputs used via the connection have to
	 * match with the signature definitions of the results of the connection.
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
	 *            list of additional resources, resources consist of a id (URN/UUID) and an URI
	 * @throws CommunicationException
	 *             if the connection to the service might be lost.
	 */
	void initialize(final IPCServiceListener listener, stringseq inputs, stringseq outputs, anydict parameters,
			stringdict resources) throws CommunicationException;

	/**
	 * Start of the simulation. The service has been successfully loaded (or an error has been reported).
	 * Now server is ready to receive simulation related commands.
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
	void start(final IPCInputFeedType feedInView, anydict parameters, stringseq outputs) throws CommunicationException;

	/**
	 * Marks the end of the simulation. After finishing the end-of-simulation operations, it is reasonable
	 * to shut down the simulation and restart it in, say 2 sec.
	 * 
	 * @param errorFiles
	 *            Flat Map, key is the name of the file, value is a unique name/alias for the file
	 * @throws CommunicationException
	 */
	void complete(anydict errorFiles) throws CommunicationException;

	/**
	 * Instructs the simulation to abort the current update. Idea is that simulation directly forwards the
	 * call to the simulation tool. If the tool is in simulation step then it exits and provides a
	 * indication where the abort was handles.
	 * 
	 * @param args
	 *            Additional arguments (implementation-defined).
	 * @throws CommunicationException
	 */
	void abort(anydict args) throws CommunicationException;

	/**
	 * Tool shall interpret the argument as a sequence of inputs that have a time offset (that is relative
	 * to the current time step) The next call shall always set the same pins with the same number of
	 * elements and timing information.
	 * 
	 * @param inputs
	 *            List of pins and values, for each value there is a list of relative time offsets (offset to
	 *            the current time step).
	 * @throws CommunicationException
	 *             if the connection to the service might be lost.
	 */
	void updateSeriesInputs(final IPCListOfRecord inputs) throws CommunicationException;

	/**
	 * The type name is fixed and does not depend on the class of the implementing object.
	 */
	@Override
	public default String getCipTypeName() {
		return "IPCService";
	}

	@Override
	public default int getClassId() {
		// This returns the index held by the shared Registrator, not a per-object value. It stays
		// unset until registerInterface or setClassId is called.
		return getClassIndex();
	}

	/**
	 * Interface fields are implicitly static and final, so all IPCService implementations share
	 * this one registrator. It is tied to the wrapper class by its fully qualified name, so
	 * renaming IPCService_rw requires changing this string too.
	 */
	ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.svc.IPCService_rw");

	public static int getClassIndex() {
		return Registrator.getClassIndex();
	}

	public static void setClassId(int clsId) {
		Registrator.setClassId(clsId);
	}

	@Override
	public default int getBinS11nTypeId() {
		// The binary serialization type id is the same as the class id, so both depend on
		// registration having happened first.
		return getClassId();
	}

	public static void registerInterface(UsInterfaceRegistryTable regTable)
			throws NoSuchMethodException, SecurityException {
		// Registration is delegated to the registrator, which sets the class index that getClassId
		// returns afterwards.
		Registrator.registerInterface(regTable);
	}

}
