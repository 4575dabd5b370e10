/*
 * Registry-facing interface for an object of the wrong type found in a named method. Its factories
 * build UsInvalidObjectTypeException_i, and registration is delegated to that class.
 */
package com.lorlevik.granitex.connector.exceptions;

import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.usxobject;

public interface UsInvalidObjectTypeException extends usxobject
{
	String getMessage();
	
	public default int getBinS11nTypeId()
	{
		return getClassId();
	}
	
	static UsInvalidObjectTypeException wrap(RegistryTableId regTableId, int classId, long objId)
	{
		return null;
	}
	
	public static UsInvalidObjectTypeException create(String methodName)
	{
		return new UsInvalidObjectTypeException_i(methodName);
	}
	
	public static Error createError(String methodName)
	{
		// The cast holds because the implementation extends Exception; the Error carries it as the
		// cause and needs no throws clause.
		return new Error((Exception) create(methodName));
	}
	
	public static void registerInterface(UsInterfaceRegistryTable regTable)
	{
		UsInvalidObjectTypeException_i.registerInterface(regTable);
	}
} /* UsInvalidObjectTypeException */
