/*
 * Extends IEException directly, beside RepositoryTypeObjectNotFoundException rather than under it,
 * so each not-found case needs its own catch or one of IEException. The class holds no state, and
 * every constructor passes its arguments up as given.
 */
package com.lorvitec.au.delegateprovider;

/**
 * Thrown when no repository entry is found for a domain.
 */
public class RepositoryObjectNotFoundException extends com.lorvitec.util.IEException
{
    public RepositoryObjectNotFoundException()
    {
        super();
    }

    public RepositoryObjectNotFoundException(String msg)
    {
        super(msg);
    }

    public RepositoryObjectNotFoundException(String msg, String id, Object[] subs)
    {
        super(msg,id,subs);
    }

    public RepositoryObjectNotFoundException(Throwable cause)
    {
        super(cause);
    }

    public RepositoryObjectNotFoundException(Throwable cause, String msg)
    {
        super(cause,msg);
    }

    public RepositoryObjectNotFoundException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause,msg,id,subs);
    }
}
