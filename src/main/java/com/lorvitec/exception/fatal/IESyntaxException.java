package com.lorvitec.exception.fatal;

/**
 * <p>Exception thrown when a syntax error occurs.</p>
 */
public class IESyntaxException extends IEFatalServiceException
{
    /**
     * Default constructor.
     */
    public IESyntaxException()
    {
        // This type falls under the service branch rather than the client branch, so handlers of
        // client errors will not catch it.
        super();
    }

    /**
     * Constructor with a message.
     * @param msg The error message.
     */
    public IESyntaxException(String msg)
    {
        super(msg);
    }

    /**
     * Constructor with a message and unique message ID.
     * @param msg The error message.
     * @param id The unique ID of this message
     * @param subs Substitutions for parameterized message
     */
    public IESyntaxException(String msg, String id, Object[] subs)
    {
        // The id and subs arguments are passed through unchanged for the superclass to resolve.
        super(msg, id, subs);
    }

    /**
     * Constructor with a cause.
     * @param cause Cause of error
     */
    public IESyntaxException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Constructor with a cause and message.
     * @param cause The cause of this exception.
     * @param msg The error message.
     */
    public IESyntaxException(Throwable cause, String msg)
    {
        // Only the cause-first order is offered here, matching IEFatalServiceException.
        super(cause, msg);
    }

    /**
     * Constructor with a cause, message, and unique message ID.
     * @param cause Cause of error
     * @param msg The error message.
     * @param id The unique ID of this message
     * @param subs Substitutions for parameterized message
     */
    public IESyntaxException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause, msg, id, subs);
    }
}
