package com.lorvitec.exception.fatal;

import com.lorvitec.util.IEException;

/**
 * <p>Exception thrown when an unrecoverable error has occurred.</p>
 */
public class IEFatalException extends IEException
{
    /**
     * Default constructor.
     */
    public IEFatalException()
    {
        // This class is the root of the client and service branches, so catching it covers every
        // fatal exception defined here.
        super();
    }

    /**
     * Constructor with a message.
     * @param msg The error message.
     */
    public IEFatalException(String msg)
    {
        super(msg);
    }

    /**
     * Constructor with a message and unique message ID.
     * @param msg The error message.
     * @param id The unique ID of this message
     * @param subs Substitutions for parameterized message
     */
    public IEFatalException(String msg, String id, Object[] subs)
    {
        // The id and subs arguments are passed through unchanged to IEException.
        super(msg, id, subs);
    }
    
    /**
     * Constructor with a cause.
     * @param cause Cause of error
     */
    public IEFatalException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Constructor with a cause and message.
     * @param cause The cause of this exception.
     * @param msg The error message.
     */
    public IEFatalException(Throwable cause, String msg)
    {
        // Only the cause-first order is offered here, and both the client and service branches
        // mirror this constructor set.
        super(cause, msg);
    }

    /**
     * Constructor with a cause, message, and unique message ID.
     * @param cause Cause of error
     * @param msg The error message.
     * @param id The unique ID of this message
     * @param subs Substitutions for parameterized message
     */
    public IEFatalException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause, msg, id, subs);
    }
}
