/*
 * Checked exception implementing UsMethodNotFoundException. Its message reports either the method
 * and interface numbers along with the caller's name, or just a method name. registerInterface
 * fills its static id.
 */
package com.lorlevik.granitex.connector.exceptions;

import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsInterfaceRegistryTable;

public class UsMethodNotFoundException_i extends Exception implements UsMethodNotFoundException
{
	public UsMethodNotFoundException_i(String methodName, int classId, int methodInd)
	{
		// The method index comes first in the text: methodName "call", classId 5 and methodInd 3
		// give "Unable to find method #3 for interface #5 in call".
		super(String.format("Unable to find method #%d for interface #%d in %s", methodInd, classId, methodName));
	} /* UsMethodNotFoundException_i() */
	
	public UsMethodNotFoundException_i(String methodName)
	{
		// Example: methodName "open" gives "Unable to find method open".
		super(String.format("Unable to find method %s", methodName));
	} /* UsMethodNotFoundException_i() */
	
	/**
	 * Stays -1 until registerInterface succeeds.
	 */
	private static int ClassId = -1;
	
	public int getClassId()
	{
		return UsMethodNotFoundException_i.ClassId;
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
			// UsMethodNotFoundException.
			UsGraniteInterface iface = new UsGraniteInterface("UsMethodNotFoundException", 
				"MethodNotFoundException", null,	UsMethodNotFoundException.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
			iface.addMethod("getMessage", "UsMethodNotFoundException__getMessage", 
				UsMethodNotFoundException.class.getMethod("getMessage"));
			int id = regTable.addInterface(iface);
			setClassId(id);
		} /* try */
		catch (NoSuchMethodException | SecurityException e)
		{
			// Reflection failures are only printed, so ClassId keeps its previous value and the
			// caller does not see the failure.
			e.printStackTrace();
		} /* catch */
	} /* registerInterface() */
} /* UsMethodNotFoundException_i */
