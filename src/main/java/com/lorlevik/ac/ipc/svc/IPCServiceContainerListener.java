package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCStateListener;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

/**
 * Listener to changes embedded in simulation service container.
 */
@HtmlDocumented(modelInterfaceName = "ServiceContainerListener")
public interface IPCServiceContainerListener extends IPCStateListener {
	/**
	 * Report that a service container instance has been created.
	 * 
	 * @param uid
	 *            Unique id of the container.
	 * @param container
	 *            object pointer to the container created.
	 * @throws CommunicationException
	 *             if the connection to the listener might be lost.
	 */
	void reportCreated(final String uid, IPCServiceContainer container) throws CommunicationException;

	/**
	 * inlined from base class.
	 */
	@Override
	public default String getCipTypeName() {
		// The type name is a fixed string for every listener implementation.
		return "IPCServiceContainerListener";
	}

	/**
	 * inlined from base class.
	 */
	@Override
	public default int getClassId() {
		// The index is shared by all implementations and comes from the Registrator.
		return getClassIndex();
	}

	/**
	 * The wrapper class is named by string and has to match IPCServiceContainerListener_rw if that
	 * class is renamed.
	 */
	ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.svc.IPCServiceContainerListener_rw");

	public static int getClassIndex() {
		return Registrator.getClassIndex();
	}

	public static void setClassId(int clsId) {
		Registrator.setClassId(clsId);
	}

	@Override
	public default int getBinS11nTypeId() {
		// This id is only valid after registerInterface has assigned the class id.
		return getClassId();
	}

	public static void registerInterface(UsInterfaceRegistryTable regTable)
			throws NoSuchMethodException, SecurityException {
		Registrator.registerInterface(regTable);
	}

}
