package com.lorvitec.exception.adapter;

import com.lorvitec.util.IEException;

/**
 * <p>Exception thrown when an error occurs in an adapter.</p>
 */
public class IEAdapterException extends IEException
{
    /**
     * Default constructor.
     */
    public IEAdapterException()
    {
        // Subclasses delegate every constructor here, so anything added to this class applies to
        // all adapter exceptions.
        super();
    }

    /**
     * Constructor with a message.
     * @param msg The error message.
     */
    public IEAdapterException(String msg)
    {
        super(msg);
    }

    /**
     * Constructor with a message and unique message ID.
     * @param msg The error message.
     * @param id The unique ID of this message
     * @param subs Substitutions for parameterized message
     */
    public IEAdapterException(String msg, String id, Object[] subs)
    {
        // The id and subs arguments are passed through unchanged to IEException.
        super(msg, id, subs);
    }

    /**
     * Constructor with a cause and message.
     * @param cause Cause of error
     * @param msg The error message.
     */
    public IEAdapterException(Throwable cause, String msg)
    {
        super(cause, msg);
    }

    /**
     * Constructor with a cause, message, and unique message ID.
     * @param cause Cause of error
     * @param msg The error message.
     * @param id The unique ID of this message
     * @param subs Substitutions for parameterized message
     */
    public IEAdapterException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause, msg, id, subs);
    }

    /**
     * Constructor with a cause.
     * @param cause Cause of the error.
     */
    public IEAdapterException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Constructor with a message and cause.
     * @param msg Error message.
     * @param cause Cause of the error.
     */
    public IEAdapterException(String msg, Throwable cause)
    {
        // Both two-argument forms exist here, and this message-first one maps onto the cause-first
        // IEException constructor, so both orders produce the same exception.
        super(cause, msg);
    }
}
