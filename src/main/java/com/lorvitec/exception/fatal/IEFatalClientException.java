package com.lorvitec.exception.fatal;

/**
 * <p>Exception thrown when an unrecoverable client error has occurred.</p>
 */
public class IEFatalClientException extends IEFatalException
{
    /**
     * Default constructor.
     */
    public IEFatalClientException()
    {
        // This class is the shared parent of the bad-request, forbidden, not-found and
        // unauthorized exceptions, which are all client failures.
        super();
    }

    /**
     * Constructor with a message.
     * @param msg The error message.
     */
    public IEFatalClientException(String msg)
    {
        super(msg);
    }

    /**
     * Constructor with a message and unique message ID.
     * @param msg The error message.
     * @param id The unique ID of this message
     * @param subs Substitutions for parameterized message
     */
    public IEFatalClientException(String msg, String id, Object[] subs)
    {
        // The id and subs arguments are passed through unchanged to IEFatalException.
        super(msg, id, subs);
    }
    
    /**
     * Constructor with a cause.
     * @param cause Cause of error
     */
    public IEFatalClientException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Constructor with a cause and message.
     * @param cause The cause of this exception.
     * @param msg The error message.
     */
    public IEFatalClientException(Throwable cause, String msg)
    {
        // Only the cause-first order is offered here, so subclasses cannot pass a message before
        // the cause.
        super(cause, msg);
    }

    /**
     * Constructor with a cause, message, and unique message ID.
     * @param cause Cause of error
     * @param msg The error message.
     * @param id The unique ID of this message
     * @param subs Substitutions for parameterized message
     */
    public IEFatalClientException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause, msg, id, subs);
    }
}
