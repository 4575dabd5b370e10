/*
 * Registry-facing interface for a method that could not be found. Its factories build
 * UsMethodNotFoundException_i, either with interface and method numbers or with a method name
 * alone, and registration is delegated to that class.
 */
package com.lorlevik.granitex.connector.exceptions;

import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.usxobject;

public interface UsMethodNotFoundException extends usxobject
{
	String getMessage();
	
	public default int getBinS11nTypeId()
	{
		return getClassId();
	}
	
	

	static UsMethodNotFoundException wrap(RegistryTableId regTableId, int classId, long objId)
	{
		return null;
	}
	
	
	public static UsMethodNotFoundException create(String methodName, int classId, int methodInd)
	{
		return new UsMethodNotFoundException_i(methodName, classId, methodInd);
	}
	
	public static Error createError(String methodName, int classId, int methodInd)
	{
		// The cast holds because the implementation extends Exception. Wrapping it in an Error
		// makes it unchecked.
		return new Error((Exception) create(methodName, classId, methodInd));
	}
	
	/**
	 * The name-only variant, used when there are no numbers to report.
	 */
	public static UsMethodNotFoundException create(String methodName)
	{
		return new UsMethodNotFoundException_i(methodName);
	}
	
	public static Error createError(String methodName)
	{
		return new Error((Exception) create(methodName));
	}
	
	public static void registerInterface(UsInterfaceRegistryTable regTable)
	{
		UsMethodNotFoundException_i.registerInterface(regTable);
	}
} /* UsMethodNotFoundException */
