/*
 * Exception type for a timed-out request; each constructor passes its arguments unchanged to the
 * matching IETemporaryException constructor.
 */
package com.lorvitec.exception.nonfatal;

/**
 * Because it extends IETemporaryException, a catch clause for IETemporaryException also receives
 * this exception.
 */
public class IERequestTimeOutException extends IETemporaryException
{
	public IERequestTimeOutException()
	{
		super();
	}

	public IERequestTimeOutException(String message)
	{
		super(message);
	}

	public IERequestTimeOutException(String defaultMessage, String messageKey, Object[] parameters)
	{
		super(defaultMessage, messageKey, parameters);
	}

	public IERequestTimeOutException(Throwable cause)
	{
		super(cause);
	}

	public IERequestTimeOutException(Throwable cause, String message)
	{
		super(cause, message);
	}

	public IERequestTimeOutException(Throwable cause, String defaultMessage, String messageKey, Object[] parameters)
	{
		super(cause, defaultMessage, messageKey, parameters);
	}
}
