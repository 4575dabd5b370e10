/*
 * Declares the remote operations of a thing connector: pulling and pushing properties, subscribing
 * to pushed properties, listing, streaming and deleting telemetry, and disconnecting. Class
 * identity sits in one shared ClassRegistrator built from the IPCThingConnector_rw class name, so
 * getClassId and getBinS11nTypeId both report the index that registerInterface or setClassId
 * stored there.
 */
package com.lorlevik.ac.ipc.iot;

import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.stringseq;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.usxobject;

@HtmlDocumented(modelInterfaceName = "ThingConnector")

public interface IPCThingConnector extends usxobject  {

	Object pullProperty(String name) throws CommunicationException, IPCIotException;
	anydict pullProperties() throws CommunicationException, IPCIotException;
	anydict pullPropertiesByNames(stringseq names) throws CommunicationException, IPCIotException;
	void pushProperties(long id, anydict properties) throws CommunicationException, IPCIotException;
	void pushPropertiesSubscription(stringseq names) throws CommunicationException, IPCIotException;
	void disconnect() throws CommunicationException;
	IPCListOfThingTelemetryInfo getAvailableTelemetry() throws CommunicationException, IPCIotException;
	IPCThingTelemetryStream getTelemetryStream(IPCThingTelemetryInfo info) throws CommunicationException, IPCIotException;
	void deleteTelemetry(IPCThingTelemetryInfo info, long timeStart, long timeFinish) throws CommunicationException, IPCIotException;
	
	public default String getCipTypeName() { return "IPCThingConnector"; }
	
	@Override
	public default int getClassId() {
		return getClassIndex();
	}
	
	/**
	 * Interface fields are implicitly static and final, so every implementation shares this one
	 * registrator.
	 */
	final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.iot.IPCThingConnector_rw");
	
	public static int getClassIndex()
	{
		return Registrator.getClassIndex();
	}
	
	public static void setClassId(int clsId)
	{
		Registrator.setClassId(clsId);
	}
	
	@Override
	public default int getBinS11nTypeId() {
		return getClassId();
	}
	
	
	/**
	 * Delegates to the registrator, and getClassIndex then reads whatever index the registrator
	 * holds.
	 */
	public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
		Registrator.registerInterface(regTable);
	}
}
