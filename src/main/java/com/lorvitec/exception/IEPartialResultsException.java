package com.lorvitec.exception;

import com.lorvitec.object.IeCollection;
import com.lorvitec.util.IEException;

/**
 * Exception that indicates a partial results scenario, optionally carrying
 * the partial collection result.
 */
public class IEPartialResultsException extends IEException
{
    /**
     * Holds whatever partial result was attached through setCollection, and stays null until then.
     */
    private IeCollection collection;

    /**
     * Default constructor.
     */
    public IEPartialResultsException()
    {
        // Only this constructor assigns null explicitly, but every other constructor also leaves
        // the field null by default, so callers must null-check getCollection.
        this.collection = null;
    }

    /**
     * Constructor with message.
     * @param msg The error message
     */
    public IEPartialResultsException(String msg)
    {
        // The partial result is not part of construction, so it has to be attached afterwards with
        // setCollection.
        super(msg);
    }

    /**
     * Constructor with message, unique ID and list of substitutions.
     * @param msg Message to return by getMessage()
     * @param id Unique ID of string containing the message
     * @param subs Array of substitutions
     */
    public IEPartialResultsException(String msg, String id, Object[] subs)
    {
        // The message, id and subs arguments are handed to IEException in the same order they are
        // received.
        super(msg, id, subs);
    }

    /**
     * Constructor with inner exception.
     * @param cause Cause of error
     */
    public IEPartialResultsException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Constructor with inner exception and message.
     * @param cause Cause of error
     * @param msg message to return by getMessage()
     */
    public IEPartialResultsException(Throwable cause, String msg)
    {
        super(cause, msg);
    }

    /**
     * Constructor with inner exception, message, unique ID, and list of substitutions.
     * @param cause Cause of error
     * @param msg Message to return by getMessage()
     * @param id Unique ID of string containing the message
     * @param subs Array of substitutions
     */
    public IEPartialResultsException(Throwable cause, String msg, String id, Object[] subs)
    {
        super(cause, msg, id, subs);
    }

    /**
     * Method to get the partial data result
     *
     * @return IeCollection object containing the partial collection result.
     */
    public IeCollection getCollection() { return collection; }

    /**
     * Method to set the partial data result
     * @param collection IeCollection containing the collection data result
     */
    public void setCollection(IeCollection collection)
    {
        // Stores the reference as given, so later changes to the collection are visible through
        // getCollection, and null clears the result.
        this.collection = collection;
    }
}
