/*
 * Is kept separate from CommandClassnameAttrNotSetException, though both extend IEException
 * directly, so a handler can tell a repository entry lacking its type from a delegate entry
 * lacking its class name. Constructors only forward their arguments.
 */
package com.lorvitec.au.delegateprovider;

/**
 * Thrown when a repository entry holds no repository type.
 */
public class RepositoryTypeAttrNotSetException extends com.lorvitec.util.IEException
{
    public RepositoryTypeAttrNotSetException()
    {
        super();
    }

    public RepositoryTypeAttrNotSetException(String msg)
    {
        super(msg);
    }

    public RepositoryTypeAttrNotSetException(String msg, String id, Object[] subs)
    {
        super(msg,id,subs);
    }

    public RepositoryTypeAttrNotSetException(Throwable cause)
    {
        super(cause);
    }

    public RepositoryTypeAttrNotSetException(Throwable cause, String msg)
    {
        super(cause,msg);
    }

    public RepositoryTypeAttrNotSetException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause,msg,id,subs);
    }
}
