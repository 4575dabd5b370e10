package com.lorlevik.cipxmlinit;

import java.lang.reflect.Method;

public class S11nStaticInitializer
{
	// Call the initialize() method of the S11nInitializer class using reflection
	// Use reflection in case S11nInitializer class does not always exist

	public static void initialize()
	{
		try
		{
			// Only a missing initializer class is tolerated. Any other failure, including one
			// thrown inside initialize, becomes ExceptionInInitializerError.
			Class initializerClass = Class.forName("com.lorlevik.cipxmlinit.S11nInitializer");

			Method initializeMethod = initializerClass.getMethod("initialize", new Class[] {});

			Object[] arguments = new Object[] {};
			// The target is null because initialize is invoked as a static method.
			initializeMethod.invoke(null, arguments);// class method will be called
		}
		catch (ClassNotFoundException e)
		{
			return;// nothing to initialize
		}
		catch (Exception e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}
}
