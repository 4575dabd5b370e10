/*
 * Reports socket access failures straight from the IEException base, not from
 * NamingServiceException, so a catch of naming errors does not take it. Each constructor only
 * forwards its arguments, and the class keeps no state.
 */
package com.lorvitec.au;

/**
 * Thrown when the socket access service fails to serve a request.
 */
public class SocketAccessException extends com.lorvitec.util.IEException
{
    public SocketAccessException()
    {
        super();
    }

    public SocketAccessException(String msg)
    {
        super(msg);
    }

    public SocketAccessException(String msg, String id, Object[] subs)
    {
        super(msg,id,subs);
    }

    public SocketAccessException(Throwable cause)
    {
        super(cause);
    }

    public SocketAccessException(Throwable cause, String msg)
    {
        super(cause,msg);
    }

    public SocketAccessException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause,msg,id,subs);
    }
}
