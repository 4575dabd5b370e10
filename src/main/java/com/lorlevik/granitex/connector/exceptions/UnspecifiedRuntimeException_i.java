/*
 * Concrete checked exception behind UnspecifiedRuntimeException. It formats an optional method
 * number and interface number into its message, and holds the registry id that registerInterface
 * stores.
 */
package com.lorlevik.granitex.connector.exceptions;

import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsInterfaceRegistryTable;

public class UnspecifiedRuntimeException_i extends Exception implements UnspecifiedRuntimeException
{
	public UnspecifiedRuntimeException_i(int classId, int methodInd)
	{
		// The method index comes first in the text: classId 4 with methodInd 2 gives "method #2
		// for interface #4".
		super(String.format("Runtime execption during executution method #%d for interface #%d", methodInd, classId));
	} /* UnspecifiedRuntimeException_i() */
	
	public UnspecifiedRuntimeException_i()
	{
		super(String.format("Runtime execption during executution"));
	} /* UnspecifiedRuntimeException_i() */
	
	/**
	 * Stays -1 until registerInterface succeeds.
	 */
	private static int ClassId = -1;
	
	public int getClassId()
	{
		return UnspecifiedRuntimeException_i.ClassId;
	} /* getClassId() */
	
	public static void setClassId(int clsId)
	{
		ClassId = clsId;
	} /* setClassId() */
	
	public static void registerInterface(UsInterfaceRegistryTable regTable)
	{
		try
		{
			// Describes the interface with reflective handles for the static wrap method and for
			// getMessage.
			UsGraniteInterface iface = new UsGraniteInterface("UnspecifiedRuntimeException",
				"UnspecifiedRuntimeException", null,	UnspecifiedRuntimeException.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
			iface.addMethod("getMessage", "UnspecifiedRuntimeException__getMessage", 
				UnspecifiedRuntimeException.class.getMethod("getMessage"));
			int id = regTable.addInterface(iface);
			setClassId(id);
		} /* try */
		catch (NoSuchMethodException | SecurityException e)
		{
			// A reflection failure is printed and swallowed, so the caller carries on and ClassId
			// keeps its previous value.
			e.printStackTrace();
		}
	}
} /* UnspecifiedRuntimeException_i */
