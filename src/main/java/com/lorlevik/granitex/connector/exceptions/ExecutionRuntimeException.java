/*
 * Subclass of SpecifiedRuntimeException with its own registry id and interface description. It
 * carries the same name and message pair and inherits serialization and rebuilding from the
 * parent. registerInterface stores the id the table returns, which getClassId reports; the id is
 * -1 before that.
 */
package com.lorlevik.granitex.connector.exceptions;

import com.lorlevik.granitex.UsGraniteImmutableInterface;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsInterfaceRegistryTable;

public class ExecutionRuntimeException extends SpecifiedRuntimeException
{
	/**
	 * Assigns the protected parent fields after the parent's no-argument constructor runs
	 * implicitly.
	 */
	public ExecutionRuntimeException(String excName, String excMsg)
	{
		mExceptioName = excName;
		mMessage = excMsg;
	} /* ExecutionRuntimeException() */
	
	/**
	 * Copies err's runtime class name and message. A null err fails with NullPointerException when
	 * its class is read.
	 */
	public ExecutionRuntimeException(Throwable err)
	{
		this(err.getClass().getName(), err.getMessage());
	} /* ExecutionRuntimeException() */
	
	protected ExecutionRuntimeException()
	{
	} /* ExecutionRuntimeException() */
	
	/**
	 * Handed by reflection to the interface description built in getClassInterface. Both fields of
	 * the new instance are null.
	 */
	public static ExecutionRuntimeException create()
	{
		return new ExecutionRuntimeException();
	} /* create() */
			
	public int getClassId()
	{
		return getClassIndex();
	} /* getClassId() */
	
	/**
	 * A separate static field that hides the parent's, so each class is registered with its own
	 * id.
	 */
	private static int ClassId = -1;
	
	public static int getClassIndex()
	{
		return ClassId;
	} /* getClassIndex() */
	
	public static void setClassId(int clsId)
	{
		ClassId = clsId;
	} /* setClassId() */
	
	public int getBinS11nTypeId() 
	{
		return getClassId();
	} /* getBinS11nTypeId() */
	
	private static UsGraniteInterface ExecutionRuntimeException_Interface = null;
	
	/**
	 * Creates the description once and reuses it on later calls, so registering again passes the
	 * same object to the table.
	 */
	public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
	{
		if ( ExecutionRuntimeException_Interface == null )
		{
			ExecutionRuntimeException_Interface = new UsGraniteImmutableInterface("ExecutionRuntimeException", "ExecutionRuntimeException", ExecutionRuntimeException.class.getMethod("create"));
			ExecutionRuntimeException_Interface.addMethod("getExceptionName", "ExecutionRuntimeException__getExceptionName", null);
			ExecutionRuntimeException_Interface.addMethod("getExceptionMessage", "ExecutionRuntimeException__getExceptionMessage", null);
			ExecutionRuntimeException_Interface.addMethod("getThrowableException", "ExecutionRuntimeException__getThrowableException", null);
			ExecutionRuntimeException_Interface.addMethod("throwException", "ExecutionRuntimeException__throwException", null);
		}
		return ExecutionRuntimeException_Interface;
	} /* getClassInterface */
	
	public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException,
		SecurityException
	{
		UsGraniteInterface iface = getClassInterface();
		int id = regTable.addInterface(iface);
		setClassId(id);
	} /* registerInterface() */
} /* ExecutionRuntimeException */
