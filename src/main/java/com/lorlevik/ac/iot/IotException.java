/*
 * Checked exception for all IoT operations; each constructor hands its arguments unchanged to
 * ACServerException.
 */
package com.lorlevik.ac.iot;

import com.lorlevik.ac.net.ACServerException;

public class IotException
extends ACServerException
{

	/**
	 * The format string and its parameters go to the superclass as given.
	 */
	public IotException(
		String	format,
		Object...	params
		)
	{
		super(format, params);
	}

	public IotException(
		Throwable t,
		String format,
		Object...	params
		)
	{
		super(t, format, params);
	}

	public IotException()
	{
		super();
	}


	/**
	 * Standard exception form controlling suppression and whether the stack trace is writable.
	 */
	public IotException(
		String		message,
		Throwable	cause,
		boolean		enableSuppression,
		boolean		writableStackTrace
		)
	{
		super(message, cause, enableSuppression, writableStackTrace);
	}


	public IotException(
		String message,
		Throwable cause
		)
	{
		super(message, cause);
	}


	public IotException(String message)
	{
		super(message);
	}

	
	public IotException(Throwable cause)
	{
		super(cause);
	}
	
	
}
