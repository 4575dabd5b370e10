package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCProcess;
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
 * Service container (opposed to the "thing behind").
 */
@HtmlDocumented(modelInterfaceName = "ServiceContainer")
public interface IPCServiceContainer extends IPCUniversallyUniquellyIdentifieable, IPCStoppable, IPCProcess {

	/**
	 * Creates and initializes a service. After the call the service in question is ready for use (ready for
	 * simulation).
	 * 
	 * @param serviceName
	 *            service name
	 * @param className
	 *            class name
	 * @param listener
	 *            listener interface
	 * @param inputs
	 *            inputs
	 * @param outputs
	 *            outputs
	 * @param parameters
	 *            parameters
	 * @param resources
	 *            resources
	 * @throws CommunicationException
	 *             if the connection to the service might be lost.
	 */
	void startService(final String serviceName, final String className, final IPCServiceListener listener,
			stringseq inputs, stringseq outputs, anydict parameters, stringdict resources)
			throws CommunicationException;

	/**
	 * inlined from base class.
	 */
	@Override
	public default String getCipTypeName() {
		// The type name is a fixed string, the same for every container implementation.
		return "IPCServiceContainer";
	}

	/**
	 * inlined from base class.
	 */
	@Override
	public default int getClassId() {
		// This reads the index from the shared Registrator below, so it is only meaningful once
		// registerInterface has run.
		return getClassIndex();
	}

	/**
	 * The wrapper class is named by string. That name must match the IPCServiceContainer_rw class
	 * exactly.
	 */
	ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.svc.IPCServiceContainer_rw");

	public static int getClassIndex() {
		return Registrator.getClassIndex();
	}

	public static void setClassId(int clsId) {
		Registrator.setClassId(clsId);
	}

	@Override
	public default int getBinS11nTypeId() {
		// The serialization type id reuses the registered class id.
		return getClassId();
	}

	public static void registerInterface(UsInterfaceRegistryTable regTable)
			throws NoSuchMethodException, SecurityException {
		// Registration sets the class index that getClassId returns.
		Registrator.registerInterface(regTable);
	}

}
