/*
 * Exception type for an unavailable service; every constructor forwards its arguments, in the same
 * order, to the matching IETemporaryException constructor.
 */
package com.lorvitec.exception.nonfatal;

/**
 * As a subclass of IETemporaryException, it is caught by any catch clause for
 * IETemporaryException, along with the request time-out exception that shares the same parent.
 */
public class IEServiceUnavailableException extends IETemporaryException
{
	public IEServiceUnavailableException()
	{
		super();
	}

	public IEServiceUnavailableException(String message)
	{
		super(message);
	}

	public IEServiceUnavailableException(String defaultMessage, String messageKey, Object[] parameters)
	{
		super(defaultMessage, messageKey, parameters);
	}

	public IEServiceUnavailableException(Throwable cause)
	{
		super(cause);
	}

	public IEServiceUnavailableException(Throwable cause, String message)
	{
		super(cause, message);
	}

	public IEServiceUnavailableException(Throwable cause, String defaultMessage, String messageKey, Object[] parameters)
	{
		super(cause, defaultMessage, messageKey, parameters);
	}
}
