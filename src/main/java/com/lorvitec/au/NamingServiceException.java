/*
 * Signals naming-service failures with no state or behaviour beyond the IEException base. Every
 * constructor only hands its arguments up, so a catch of this type also takes its subclasses
 * NoSuchServiceException and ServiceUnavailableException.
 */
package com.lorvitec.au;

/**
 * Thrown when the naming service cannot resolve or reach a service.
 */
public class NamingServiceException extends com.lorvitec.util.IEException
{
    public NamingServiceException()
    {
        super();
    }

    public NamingServiceException(String msg)
    {
        super(msg);
    }

    public NamingServiceException(String msg, String id, Object[] subs)
    {
        super(msg,id,subs);
    }

    public NamingServiceException(Throwable cause)
    {
        super(cause);
    }

    public NamingServiceException(Throwable cause, String msg)
    {
        super(cause,msg);
    }

    public NamingServiceException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause,msg,id,subs);
    }
}
