package com.lorlevik.ac.ipc.iot;

import com.lorlevik.ac.ipc.base.IPCListOf;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

/**
 * List of ThingTelemetryRecord
 *
 */
@HtmlDocumented (modelInterfaceName = "ListOfThingTelemetryRecord")
public interface IPCListOfThingTelemetryRecord extends IPCListOf
{
	/**
	 * Gets the ThingTelemetryRecord at the specified index.
	 * @param index the position in the list
	 * @return ThingTelemetryRecord
	 * @throws CommunicationException
	 */
	IPCThingTelemetryRecord get(int index) throws CommunicationException;	

	@Override
	default String getCipTypeName()
	{
		return "IPCListOfThingTelemetryRecord";
	}

	/**
	 * Fetches a value from the registrator
	 * @return the class id
	 */
	@Override
	default int getClassId()
	{
		return getClassIndex();
	}

	// The registrator is named by the wrapper class, so this interface's class id is the one
	// assigned to IPCListOfThingTelemetryRecord_rw.
	ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.iot.IPCListOfThingTelemetryRecord_rw");

	/**
	 * Fetches a value from the registrator
	 * @return the class index
	 */
	static int getClassIndex()
	{
		// Returns whatever id the registrator holds, which depends on registerInterface having
		// been called.
		return Registrator.getClassIndex();
	}

	/**
	 * Sets the classId.
	 *
	 * @param clsId
	 *          the new class id
	 */
	static void setClassId(int clsId)
	{
		Registrator.setClassId(clsId);
	}

	/**
	 * Fetches a value from the registrator
	 * @return the binary id
	 */
	@Override
	default int getBinS11nTypeId()
	{
		// Serialization type id and class id are the same value.
		return getClassId();
	}

	/**
	 * Registers the interface
	 * @param regTable a registry table
	 * @throws NoSuchMethodException 
	 * @throws SecurityException 
	 */
	static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
		Registrator.registerInterface(regTable);
	}
}
