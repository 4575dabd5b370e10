/*
 * Specializes SpecifiedRuntimeException with its own registry slot. Instances carry an exception
 * name and message, and the class keeps a separate static id and a lazily built interface
 * description. registerInterface builds that description, adds it to the table and stores the
 * returned id. getClassId and getBinS11nTypeId then report that id, and report -1 before the call.
 */
package com.lorlevik.granitex.connector.exceptions;

import com.lorlevik.granitex.UsGraniteImmutableInterface;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsInterfaceRegistryTable;

public class ConnectorFrameworkRuntimeException extends SpecifiedRuntimeException
{
	/**
	 * Sets the inherited fields directly. The implicit super() runs the parent's protected
	 * no-argument constructor, which leaves both fields null.
	 */
	public ConnectorFrameworkRuntimeException(String excName, String excMsg)
	{
		mExceptioName = excName;
		mMessage = excMsg;
	} /* ConnectorFrameworkRuntimeException() */
	
	/**
	 * Records err's runtime class name and message, so err must not be null. For example, an
	 * IOException with message "closed" becomes name "java.io.IOException" and message "closed".
	 */
	public ConnectorFrameworkRuntimeException(Throwable err)
	{
		this(err.getClass().getName(), err.getMessage());
	} /* ConnectorFrameworkRuntimeException() */
	
	protected ConnectorFrameworkRuntimeException()
	{
	} /* ConnectorFrameworkRuntimeException() */
	
	/**
	 * Its reflective handle is passed to the interface description in getClassInterface. It yields
	 * an instance whose name and message are both null.
	 */
	public static ConnectorFrameworkRuntimeException create()
	{
		return new ConnectorFrameworkRuntimeException();
	} /* create() */
			
	public int getClassId()
	{
		return getClassIndex();
	} /* getClassId() */
	
	/**
	 * Hides the parent's field of the same name, so this class and SpecifiedRuntimeException each
	 * keep their own id.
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
	
	private static UsGraniteInterface ConnectorFrameworkRuntimeException_Interface = null;
	
	/**
	 * Builds the description on the first call and returns the cached object after that. The four
	 * registered method names match accessors inherited from SpecifiedRuntimeException.
	 */
	public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
	{
		if ( ConnectorFrameworkRuntimeException_Interface == null )
		{
			ConnectorFrameworkRuntimeException_Interface = new UsGraniteImmutableInterface("ConnectorFrameworkRuntimeException", "ConnectorFrameworkRuntimeException", ConnectorFrameworkRuntimeException.class.getMethod("create"));
			ConnectorFrameworkRuntimeException_Interface.addMethod("getExceptionName", "ConnectorFrameworkRuntimeException__getExceptionName", null);
			ConnectorFrameworkRuntimeException_Interface.addMethod("getExceptionMessage", "ConnectorFrameworkRuntimeException__getExceptionMessage", null);
			ConnectorFrameworkRuntimeException_Interface.addMethod("getThrowableException", "ConnectorFrameworkRuntimeException__getThrowableException", null);
			ConnectorFrameworkRuntimeException_Interface.addMethod("throwException", "ConnectorFrameworkRuntimeException__throwException", null);
		}
		return ConnectorFrameworkRuntimeException_Interface;
	}
	
	public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException,
		SecurityException
	{
		UsGraniteInterface iface = getClassInterface();
		int id = regTable.addInterface(iface);
		setClassId(id);
	} /* registerInterface() */
} /* ConnectorFrameworkRuntimeException */
