/*
 * Common parent of the time-out and service-unavailable exceptions; its six constructors forward
 * their arguments unchanged to the matching IEException constructors.
 */
package com.lorvitec.exception.nonfatal;

import com.lorvitec.util.IEException;

public class IETemporaryException extends IEException
{
	public IETemporaryException()
	{
		super();
	}

	public IETemporaryException(String message)
	{
		super(message);
	}

	public IETemporaryException(String defaultMessage, String messageKey, Object[] parameters)
	{
		super(defaultMessage, messageKey, parameters);
	}

	public IETemporaryException(Throwable cause)
	{
		super(cause);
	}

	public IETemporaryException(Throwable cause, String message)
	{
		super(cause, message);
	}

	/**
	 * Takes the cause first, then a default message, a message key and its parameters, and passes
	 * them all to IEException in that order.
	 */
	public IETemporaryException(Throwable cause, String defaultMessage, String messageKey, Object[] parameters)
	{
		super(cause, defaultMessage, messageKey, parameters);
	}
}
