/*
 * Is the parent of CmdDelegateProviderErrorException, so catching this type takes both. The
 * missing-attribute, not-found and directory exceptions of this package extend IEException instead
 * and escape such a catch. Constructors only forward their arguments.
 */
package com.lorvitec.au.delegateprovider;

/**
 * Base of the errors of the command delegate provider.
 */
public class CommandDelegateProviderException extends com.lorvitec.util.IEException
{
    public CommandDelegateProviderException()
    {
        super();
    }

    public CommandDelegateProviderException(String msg)
    {
        super(msg);
    }

    public CommandDelegateProviderException(String msg, String id, Object[] subs)
    {
        super(msg,id,subs);
    }

    public CommandDelegateProviderException(Throwable cause)
    {
        super(cause);
    }

    public CommandDelegateProviderException(Throwable cause, String msg)
    {
        super(cause,msg);
    }

    public CommandDelegateProviderException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause,msg,id,subs);
    }
}
