package com.lorvitec.exception.nonfatal;

import com.lorvitec.util.IEException;

/**
 * 
 * Exception thrown if there's no saved state from which to recover.
 * 
 */
public class IENoSavedStateException extends IEException
{
	/**
	 * Constructor
	 */
	public IENoSavedStateException()
	{
		// Every constructor passes its arguments unchanged to IEException, so message, key and
		// cause handling all live there.
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 */
	public IENoSavedStateException(String message)
	{
		super(message);
	}

	/**
	 * Constructor
	 * 
	 * @param defaultMessage
	 * @param messageKey
	 * @param parameters
	 */
	public IENoSavedStateException(String defaultMessage, String messageKey,
		Object[] parameters)
	{
		// The key and parameters let IEException resolve a message, with the default message as
		// fallback.
		super(defaultMessage, messageKey, parameters);
	}

	/**
	 * Constructor
	 * 
	 * @param cause
	 */
	public IENoSavedStateException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * Constructor
	 * 
	 * @param cause
	 * @param message
	 */
	public IENoSavedStateException(Throwable cause, String message)
	{
		super(cause, message);
	}

	/**
	 * Constructor
	 * 
	 * @param cause
	 * @param defaultMessage
	 * @param messageKey
	 * @param parameters
	 */
	public IENoSavedStateException(Throwable cause, String defaultMessage, String messageKey,
		Object[] parameters)
	{
		super(cause, defaultMessage, messageKey, parameters);
	}
}
