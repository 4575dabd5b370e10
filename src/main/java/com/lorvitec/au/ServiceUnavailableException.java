/*
 * Narrows NamingServiceException to the case of a service that cannot be reached, so callers can
 * tell it apart from NoSuchServiceException while a catch of the parent still takes both. It holds
 * no state, and each constructor forwards its arguments unchanged.
 */
package com.lorvitec.au;

/**
 * Thrown when a known service cannot be reached.
 */
public class ServiceUnavailableException extends NamingServiceException
{
    public ServiceUnavailableException()
    {
        super();
    }

    public ServiceUnavailableException(String msg)
    {
        super(msg);
    }

    public ServiceUnavailableException(String msg, String id, Object[] subs)
    {
        super(msg,id,subs);
    }

    public ServiceUnavailableException(Throwable cause)
    {
        super(cause);
    }

    public ServiceUnavailableException(Throwable cause, String msg)
    {
        super(cause,msg);
    }

    public ServiceUnavailableException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause,msg,id,subs);
    }
}
