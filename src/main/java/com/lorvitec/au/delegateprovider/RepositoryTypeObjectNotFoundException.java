/*
 * Extends IEException directly and not RepositoryObjectNotFoundException, so a catch of the
 * repository not-found error does not take the repository type one. No fields are added, and each
 * of the six constructors forwards its arguments in order to the base.
 */
package com.lorvitec.au.delegateprovider;

/**
 * Thrown when no repository type entry is found.
 */
public class RepositoryTypeObjectNotFoundException extends com.lorvitec.util.IEException
{
    public RepositoryTypeObjectNotFoundException()
    {
        super();
    }

    public RepositoryTypeObjectNotFoundException(String msg)
    {
        super(msg);
    }

    public RepositoryTypeObjectNotFoundException(String msg, String id, Object[] subs)
    {
        super(msg,id,subs);
    }

    public RepositoryTypeObjectNotFoundException(Throwable cause)
    {
        super(cause);
    }

    public RepositoryTypeObjectNotFoundException(Throwable cause, String msg)
    {
        super(cause,msg);
    }

    public RepositoryTypeObjectNotFoundException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause,msg,id,subs);
    }
}
