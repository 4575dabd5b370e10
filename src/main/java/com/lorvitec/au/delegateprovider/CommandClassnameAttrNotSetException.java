/*
 * Extends IEException directly rather than CommandDelegateProviderException, so a handler for
 * provider errors does not catch it. It keeps no state of its own, and each of its six
 * constructors hands its arguments, in the same order, to the matching base constructor.
 */
package com.lorvitec.au.delegateprovider;

/**
 * Thrown when a command delegate entry holds no class name.
 */
public class CommandClassnameAttrNotSetException extends com.lorvitec.util.IEException
{
    public CommandClassnameAttrNotSetException()
    {
        super();
    }

    public CommandClassnameAttrNotSetException(String msg)
    {
        super(msg);
    }

    public CommandClassnameAttrNotSetException(String msg, String id, Object[] subs)
    {
        super(msg,id,subs);
    }

    public CommandClassnameAttrNotSetException(Throwable cause)
    {
        super(cause);
    }

    public CommandClassnameAttrNotSetException(Throwable cause, String msg)
    {
        super(cause,msg);
    }

    public CommandClassnameAttrNotSetException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause,msg,id,subs);
    }
}
