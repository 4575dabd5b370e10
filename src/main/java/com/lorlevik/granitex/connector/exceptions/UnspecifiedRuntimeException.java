/*
 * Registry-facing interface for an unspecified runtime failure. Its static factories build the
 * UnspecifiedRuntimeException_i implementation, and registration is delegated to that class.
 */
package com.lorlevik.granitex.connector.exceptions;

import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.usxobject;

public interface UnspecifiedRuntimeException extends usxobject
{
	String getMessage();
	
	/**
	 * getClassId is supplied by the implementation from its static field, which is -1 before
	 * registration.
	 */
	public default int getBinS11nTypeId()
	{
		return getClassId();
	}
	static UnspecifiedRuntimeException wrap(RegistryTableId regTableId, int classId, long objId)
	{
		return null;
	}
	
	public static UnspecifiedRuntimeException create(int classId, int methodId)
	{
		return new UnspecifiedRuntimeException_i(classId, methodId);
	}
	
	/**
	 * The cast holds because create returns an UnspecifiedRuntimeException_i, which extends
	 * Exception. The resulting Error carries it as the cause.
	 */
	public static Error createError(int classId, int methodId)
	{
		return new Error((Exception) create(classId, methodId));
	}

	public static UnspecifiedRuntimeException create()
	{
		return new UnspecifiedRuntimeException_i();
	}
	
	public static Error createError()
	{
		return new Error((Exception) create());
	}
	
	public static void registerInterface(UsInterfaceRegistryTable regTable)
	{
		UnspecifiedRuntimeException_i.registerInterface(regTable);
	}
} /* UnspecifiedRuntimeException */
