package com.lorlevik.windchill.structconf;

/**
 * A step of the propagation of the collected configuration properties: it evaluates the properties
 * and gives the files it derives from them.
 */
public abstract class PropagationAction {

    /**
     * Computes the derived files from the collected properties.
     */
    public abstract void evaluate(CollectedProperties props) throws PropagationActionException;

    /**
     * These are the files that evaluate computes, so evaluate runs first.
     */
    public abstract DerivedFile[] getDerivedFiles();

    /**
     * Makes the exception for a failure about the named item (file, directory...).
     */
    public static PropagationActionException newPropagationActionException(String item, Throwable cause) {
        // The cause's toString goes into the message, so its class shows too, e.g. "Propagation
        // failed for x: java.io.IOException: denied".
        return new PropagationActionException(cause, "Propagation failed for " + item + ": " + cause);
    }

    /**
     * Makes the exception with the given message.
     */
    public static PropagationActionException newPropgationActionException(String message) {
        return new PropagationActionException(message);
    }
}
