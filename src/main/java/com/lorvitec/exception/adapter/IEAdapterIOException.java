package com.lorvitec.exception.adapter;

/**
 * <p>Exception thrown when an IO error occurs in an adapter.</p>
 */
public class IEAdapterIOException extends IEAdapterException
{
    /**
     * Default constructor.
     */
    public IEAdapterIOException()
    {
        // This constructor and all the others only delegate, so catching IEAdapterException also
        // catches adapter IO failures.
        super();
    }

    /**
     * Constructor with a message.
     * @param msg The error message.
     */
    public IEAdapterIOException(String msg)
    {
        super(msg);
    }

    /**
     * Constructor with a message and unique message ID.
     * @param msg The error message.
     * @param id The unique ID of this message
     * @param subs Substitutions for parameterized message
     */
    public IEAdapterIOException(String msg, String id, Object[] subs)
    {
        // The id and subs arguments are passed through unchanged for the superclass to resolve.
        super(msg, id, subs);
    }

    /**
     * Constructor with a cause and message.
     * @param cause Cause of error
     * @param msg The error message.
     */
    public IEAdapterIOException(Throwable cause, String msg)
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
    public IEAdapterIOException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause, msg, id, subs);
    }

    /**
     * Constructor with a cause.
     * @param cause Cause of the error.
     */
    public IEAdapterIOException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Constructor with a message and cause.
     * @param msg Error message.
     * @param cause Cause of the error.
     */
    public IEAdapterIOException(String msg, Throwable cause)
    {
        // The arguments reach the superclass in reverse order, because IEAdapterException exposes
        // only a cause-first two-argument form. Keep the swap if the parameters are reordered.
        super(cause, msg);
    }
}
