package com.lorvitec.exception.adapter;

/**
 * <p>Exception thrown when an adapter connection error occurs.</p>
 */
public class IEAdapterConnectionException extends IEAdapterException
{
    /**
     * Default constructor.
     */
    public IEAdapterConnectionException()
    {
        // This constructor and all the others only delegate, so a catch of IEAdapterException or
        // IEException also handles connection failures.
        super();
    }

    /**
     * Constructor with a message.
     * @param msg The error message.
     */
    public IEAdapterConnectionException(String msg)
    {
        super(msg);
    }

    /**
     * Constructor with a message and unique message ID.
     * @param msg The error message.
     * @param id The unique ID of this message
     * @param subs Substitutions for parameterized message
     */
    public IEAdapterConnectionException(String msg, String id, Object[] subs)
    {
        // The id and subs arguments are passed through unchanged for the superclass to resolve.
        super(msg, id, subs);
    }

    /**
     * Constructor with a cause and message.
     * @param cause Cause of error
     * @param msg The error message.
     */
    public IEAdapterConnectionException(Throwable cause, String msg)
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
    public IEAdapterConnectionException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause, msg, id, subs);
    }

    /**
     * Constructor with a cause.
     * @param cause Cause of the error.
     */
    public IEAdapterConnectionException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Constructor with a message and cause.
     * @param msg Error message.
     * @param cause Cause of the error.
     */
    public IEAdapterConnectionException(String msg, Throwable cause)
    {
        // The arguments reach the superclass in reverse order, because IEAdapterException exposes
        // only a cause-first two-argument form. Keep the swap if the parameters are reordered.
        super(cause, msg);
    }
}
