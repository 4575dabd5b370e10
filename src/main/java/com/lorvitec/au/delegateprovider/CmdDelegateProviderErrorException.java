/*
 * Extends CommandDelegateProviderException, so a catch of that base also takes it. It adds no
 * fields or logic, and each constructor passes its arguments up unchanged; the fullest one takes a
 * cause, a message, an id and its substitution values.
 */
package com.lorvitec.au.delegateprovider;

/**
 * Thrown when the command delegate provider fails for a reason of its own.
 */
public class CmdDelegateProviderErrorException extends CommandDelegateProviderException
{
    public CmdDelegateProviderErrorException()
    {
        super();
    }

    public CmdDelegateProviderErrorException(String msg)
    {
        super(msg);
    }

    public CmdDelegateProviderErrorException(String msg, String id, Object[] subs)
    {
        super(msg,id,subs);
    }

    public CmdDelegateProviderErrorException(Throwable cause)
    {
        super(cause);
    }

    public CmdDelegateProviderErrorException(Throwable cause, String msg)
    {
        super(cause,msg);
    }

    public CmdDelegateProviderErrorException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause,msg,id,subs);
    }
}
