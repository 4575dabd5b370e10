/*
 * Sits directly under IEException, apart from the provider and naming hierarchies, so a catch of
 * CommandDelegateProviderException or NamingServiceException does not take it. There are no
 * fields, and each constructor forwards its arguments unchanged to the base.
 */
package com.lorvitec.au.delegateprovider;

/**
 * Thrown when the directory cannot be queried for delegate entries.
 */
public class DirectoryServiceException extends com.lorvitec.util.IEException
{
    public DirectoryServiceException()
    {
        super();
    }

    public DirectoryServiceException(String msg)
    {
        super(msg);
    }

    public DirectoryServiceException(String msg, String id, Object[] subs)
    {
        super(msg,id,subs);
    }

    public DirectoryServiceException(Throwable cause)
    {
        super(cause);
    }

    public DirectoryServiceException(Throwable cause, String msg)
    {
        super(cause,msg);
    }

    public DirectoryServiceException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause,msg,id,subs);
    }
}
