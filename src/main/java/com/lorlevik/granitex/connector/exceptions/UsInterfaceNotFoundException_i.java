/*
 * Checked exception implementing UsInterfaceNotFoundException. Its message names the missing
 * interface number and the method that looked for it, and registerInterface fills its static id.
 */
package com.lorlevik.granitex.connector.exceptions;

import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsInterfaceRegistryTable;

public class UsInterfaceNotFoundException_i extends Exception implements UsInterfaceNotFoundException 
{
	public UsInterfaceNotFoundException_i(String methodName, int classId) 
	{	
		// Example: classId 7 and methodName "invoke" give "Interface #7 not found in invoke".
		super(String.format("Interface #%d not found in %s", classId, methodName));
	} /* UsInterfaceNotFoundException_i() */
	
	/**
	 * Stays -1 until registerInterface adds the description to a table.
	 */
	private static int ClassId = -1;
	
	public int getClassId()
	{
		return UsInterfaceNotFoundException_i.ClassId;
	} /* getClassId() */
	
	public static void setClassId(int clsId)
	{
		ClassId = clsId;
	} /* setClassId() */
	
	public static void registerInterface(UsInterfaceRegistryTable regTable)
	{
		try
		{
			// The description holds reflective handles for the interface's static wrap method and
			// for its getMessage.
			UsGraniteInterface iface = new UsGraniteInterface("UsInterfaceNotFoundException", 
				"InterfaceNotFoundException", null, UsInterfaceNotFoundException.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
			iface.addMethod("getMessage", "UsInterfaceNotFoundException__getMessage", 
				UsInterfaceNotFoundException.class.getMethod("getMessage"));
			int id = regTable.addInterface(iface);
			setClassId(id);
		} /* try */
		catch (NoSuchMethodException | SecurityException e)
		{
			// On a reflection failure, the stack trace is printed and the id is left unchanged.
			e.printStackTrace();
		}
	} /* registerInterface() */
} /* UsInterfaceNotFoundException_i */
