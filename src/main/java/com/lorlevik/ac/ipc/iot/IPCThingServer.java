/*
 * Declares the thing-server contract: creating, deleting, looking up and listing things, and
 * obtaining a connector that reports to a listener. It extends IPCProcess and, like the listener,
 * keeps its class id in a ClassRegistrator named after the proxy class, which registerInterface
 * fills.
 */
package com.lorlevik.ac.ipc.iot;

import com.lorlevik.ac.ipc.base.IPCProcess;
import com.lorlevik.ac.ipc.defs.IPCDigitalTwinDefinition;
import com.lorlevik.ac.ipc.defs.IPCListOfDigitalTwinDefinition;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName = "ThingServer")
public interface IPCThingServer extends IPCProcess 
{
	/**
	 * Replaces the IPCProcess name so that objects of this type report "IPCThingServer".
	 */
	@Override
	default String getCipTypeName()
	{
		return "IPCThingServer";
	}

	@Override
	default int getClassId()
	{
		return getClassIndex();
	}

	static ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.iot.IPCThingServer_rw");

	static int getClassIndex()
	{
		return Registrator.getClassIndex();
	}

	static void setClassId(int clsId)
	{
		Registrator.setClassId(clsId);
	}

	@Override
	default int getBinS11nTypeId()
	{
		return this.getClassId();
	}

	static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
	{
		Registrator.registerInterface(regTable);
	}

	IPCThingIds createThing(IPCDigitalTwinDefinition definition, String name, String id) throws CommunicationException, IPCIotException; 

	void deleteThing(IPCThingIds thing) throws CommunicationException, IPCIotException; 

	IPCThingIds getThing(String id) throws CommunicationException, IPCIotException; 

	IPCListOfThing listThingsByForDefinitions(IPCListOfDigitalTwinDefinition definitions) throws CommunicationException, IPCIotException; 

	IPCListOfThing listThings() throws CommunicationException, IPCIotException; 

	/**
	 * The listener travels as an object value, and the dispatcher in IPCThingServer_rw casts it
	 * back to IPCThingListener.
	 */
	IPCThingConnector getThingConnector(String thingId, IPCThingListener listener) throws CommunicationException, IPCIotException; 
}
