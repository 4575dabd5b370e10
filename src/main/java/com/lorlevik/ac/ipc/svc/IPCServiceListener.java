/*
 * Declares what a service listener receives: creation, failure, state snapshots, output and series
 * updates, and input subscription changes, on top of the state-listener calls. Class-id
 * bookkeeping is delegated to one shared ClassRegistrator built with the proxy class name. Both
 * getClassId and the binary serialization type id resolve to that registrator's index, so they
 * stay equal.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCStateListener;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName="ServiceListener")
public interface IPCServiceListener extends IPCStateListener {

	void reportCreated(String servicedUuid, IPCService service) throws CommunicationException;
	void reportFailed(String reason) throws CommunicationException;
	void reportStateSnapshot(IPCServiceStateSnapshot stateSnapshot) throws CommunicationException;
	void updateOutputs(long msgTimeStampMillis, anydict outputs) throws CommunicationException;
	void subscribeToInputs(boolean subscribe) throws CommunicationException;
	void updateSeriesOutputs(IPCListOfRecord outputs) throws CommunicationException;
	default String getCipTypeName(){ return "IPCServiceListener"; }

	@Override
	default int getClassId() {
		return getClassIndex();
	}

	/**
	 * An interface field, so it is implicitly static and final and shared by every implementer.
	 */
	ClassRegistrator Registrator = new ClassRegistrator( "com.lorlevik.ac.ipc.svc.IPCServiceListener_rw");

	static int getClassIndex() {
		return Registrator.getClassIndex();
	}

	// sets classId. Don't use it
	static void setClassId(int clsId) {
		Registrator.setClassId(clsId);
	}

	@Override
	default int getBinS11nTypeId()
	{
		return getClassId();
	}

	static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
		// Registration goes through the registrator, which then supplies the index returned by
		// getClassIndex.
		Registrator.registerInterface(regTable);
	}
}
