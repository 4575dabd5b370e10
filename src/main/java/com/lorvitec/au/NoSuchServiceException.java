package com.lorvitec.au;

/**
 * Thrown when no service of the given name is known to the naming service.
 */
public class NoSuchServiceException extends NamingServiceException
{
    /**
     * A NamingServiceException, so its handlers catch this too. Constructors pass their arguments
     * on unchanged.
     */
    public NoSuchServiceException()
    {
        super();
    }

    public NoSuchServiceException(String msg)
    {
        super(msg);
    }

    public NoSuchServiceException(String msg, String id, Object[] subs)
    {
        super(msg,id,subs);
    }

    public NoSuchServiceException(Throwable cause)
    {
        super(cause);
    }

    public NoSuchServiceException(Throwable cause, String msg)
    {
        super(cause,msg);
    }

    public NoSuchServiceException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause,msg,id,subs);
    }
}
