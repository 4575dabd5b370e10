/*
 * Checked exception implementing UsInvalidObjectTypeException. Its message names the method where
 * the bad type was met, and registerInterface fills its static id.
 */
package com.lorlevik.granitex.connector.exceptions;

import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsInterfaceRegistryTable;

public class UsInvalidObjectTypeException_i extends Exception implements UsInvalidObjectTypeException 
{
	public UsInvalidObjectTypeException_i(String methodName)
	{
		// Example: methodName "decode" gives "Invalid object type in decode".
		super(String.format("Invalid object type in %s", methodName));
	} /* UsInvalidObjectTypeException_i() */
	
	/**
	 * Stays -1 until a table returns an id through registerInterface.
	 */
	private static int ClassId = -1;
	
	public int getClassId()
	{
		return UsInvalidObjectTypeException_i.ClassId;
	} /* getClassId() */
	
	public static void setClassId(int clsId)
	{
		ClassId = clsId;
	} /* setClassId() */
	
	public static void registerInterface(UsInterfaceRegistryTable regTable)
	{
		try
		{
			// Built from reflective handles for the static wrap method and getMessage of
			// UsInvalidObjectTypeException.
			UsGraniteInterface iface = new UsGraniteInterface("UsInvalidObjectTypeException", 
				"InvalidObjectTypeException", null, UsInvalidObjectTypeException.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
			iface.addMethod("getMessage", "UsInvalidObjectTypeException__getMessage", 
				UsInvalidObjectTypeException.class.getMethod("getMessage"));
			int id = regTable.addInterface(iface);
			setClassId(id);
		} /* try */
		catch (NoSuchMethodException | SecurityException e)
		{
			// Reflection failures are printed and swallowed, so ClassId keeps its previous value
			// and the caller is not told.
			e.printStackTrace();
		} /* catch */
	} /* registerInterface() */
} /* UsInvalidObjectTypeException_i */
