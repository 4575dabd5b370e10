/*
 * Registers the seven connector exception types with one table, and each type stores the id the
 * table returns for it.
 */
package com.lorlevik.granitex.connector.exceptions;

import com.lorlevik.granitex.UsInterfaceRegistryTable;

public class ExceptionRegistration 
{
	public static void registerAllExceptions(UsInterfaceRegistryTable regTable)
		throws NoSuchMethodException, SecurityException 
	{
		UsInterfaceNotFoundException.registerInterface(regTable);
		UsInvalidObjectTypeException.registerInterface(regTable);
		UsMethodNotFoundException.registerInterface(regTable);
		UnspecifiedRuntimeException.registerInterface(regTable);
		// This call and the two after it can throw NoSuchMethodException or SecurityException,
		// which skips any later registrations. The four calls above catch their own reflection
		// failures.
		SpecifiedRuntimeException.registerInterface(regTable);
		ConnectorFrameworkRuntimeException.registerInterface(regTable);
		ExecutionRuntimeException.registerInterface(regTable);
	} /* registerAllExceptions() */
} /* ExceptionRegistration */
