/*
 * Declares the listener contract for property updates together with static hooks that tie it into
 * the remote-call registry. getClassId and getBinS11nTypeId both report the id kept by one shared
 * ClassRegistrator, which registerInterface fills and which is named after the proxy class.
 */
package com.lorlevik.ac.ipc.iot;

import com.lorlevik.cipjava.anydict;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.usxobject;

@HtmlDocumented(modelInterfaceName = "ThingListener")
public interface IPCThingListener extends usxobject
{
	default String getCipTypeName()
	{
		return "IPCThingListener";
	}

	@Override
	default int getClassId()
	{
		return getClassIndex();
	}

	static ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.iot.IPCThingListener_rw");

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

	/**
	 * The proxy in IPCThingListener_rw forwards the timestamp and the dictionary as method index
	 * 0.
	 */
	void propertiesUpdated(long timestamp, anydict properties) throws CommunicationException; 
}
