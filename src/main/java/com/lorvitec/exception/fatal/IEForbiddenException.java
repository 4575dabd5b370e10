package com.lorvitec.exception.fatal;

/**
 * <p>Exception thrown when access to the requested operation or resource
 * is forbidden.</p>
 */
public class IEForbiddenException extends IEFatalClientException
{
    /**
     * Default constructor.
     */
    public IEForbiddenException()
    {
        // This constructor and all the others only delegate, so catching IEFatalClientException
        // also catches forbidden access.
        super();
    }

    /**
     * Constructor with a message.
     * @param msg The error message.
     */
    public IEForbiddenException(String msg)
    {
        super(msg);
    }

    /**
     * Constructor with a message and unique message ID.
     * @param msg The error message.
     * @param id The unique ID of this message
     * @param subs Substitutions for parameterized message
     */
    public IEForbiddenException(String msg, String id, Object[] subs)
    {
        // The id and subs arguments are passed through unchanged for the superclass to resolve.
        super(msg, id, subs);
    }

    /**
     * Constructor with a cause.
     * @param cause Cause of error
     */
    public IEForbiddenException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Constructor with a cause and message.
     * @param cause The cause of this exception.
     * @param msg The error message.
     */
    public IEForbiddenException(Throwable cause, String msg)
    {
        // Only the cause-first order is offered here, matching IEFatalClientException.
        super(cause, msg);
    }

    /**
     * Constructor with a cause, message, and unique message ID.
     * @param cause Cause of error
     * @param msg The error message.
     * @param id The unique ID of this message
     * @param subs Substitutions for parameterized message
     */
    public IEForbiddenException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause, msg, id, subs);
    }
}
