package com.lorvitec.exception.fatal;

/**
 * <p>Exception thrown when an unrecoverable service error has occurred.</p>
 */
public class IEFatalServiceException extends IEFatalException
{
    /**
     * Default constructor.
     */
    public IEFatalServiceException()
    {
        // This class is the shared parent of the unavailable, internal, malformed DN,
        // not-resumable, remote, syntax and task compiler exceptions.
        super();
    }

    /**
     * Constructor with a message.
     * @param msg The error message.
     */
    public IEFatalServiceException(String msg)
    {
        super(msg);
    }

    /**
     * Constructor with a message and unique message ID.
     * @param msg The error message.
     * @param id The unique ID of this message
     * @param subs Substitutions for parameterized message
     */
    public IEFatalServiceException(String msg, String id, Object[] subs)
    {
        // The id and subs arguments are passed through unchanged to IEFatalException.
        super(msg, id, subs);
    }
    
    /**
     * Constructor with a cause.
     * @param cause Cause of error
     */
    public IEFatalServiceException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Constructor with a cause and message.
     * @param cause The cause of this exception.
     * @param msg The error message.
     */
    public IEFatalServiceException(Throwable cause, String msg)
    {
        // Only the cause-first order is offered here, matching IEFatalException.
        super(cause, msg);
    }

    /**
     * Constructor with a cause, message, and unique message ID.
     * @param cause Cause of error
     * @param msg The error message.
     * @param id The unique ID of this message
     * @param subs Substitutions for parameterized message
     */
    public IEFatalServiceException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause, msg, id, subs);
    }
}
