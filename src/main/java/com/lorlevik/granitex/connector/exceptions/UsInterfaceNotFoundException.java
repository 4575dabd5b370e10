/*
 * Registry-facing interface for an interface id that a lookup could not find. Its factories build
 * UsInterfaceNotFoundException_i, and registration is delegated to that class.
 */
package com.lorlevik.granitex.connector.exceptions;

import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.usxobject;

public interface UsInterfaceNotFoundException extends usxobject
{
	String getMessage();
	
	public default int getBinS11nTypeId()
	{
		return getClassId();
	}
	
	static UsInterfaceNotFoundException wrap(RegistryTableId regTableId, int classId, long objId)
	{
		return null;
	}
	
	public static UsInterfaceNotFoundException create(String methodName, int classId)
	{
		return new UsInterfaceNotFoundException_i(methodName, classId);
	}
	
	/**
	 * The cast holds because the implementation extends Exception. Wrapping the checked exception
	 * as the cause of an unchecked Error lets it be thrown without a throws clause.
	 */
	public static Error createError(String methodName, int classId)
	{
		return new Error((Exception) create(methodName, classId));
	}
	
	public static void registerInterface(UsInterfaceRegistryTable regTable)
	{
		UsInterfaceNotFoundException_i.registerInterface(regTable);
	}
} /* UsInterfaceNotFoundException */
