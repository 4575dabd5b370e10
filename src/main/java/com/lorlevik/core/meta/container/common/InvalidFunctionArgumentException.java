package com.lorlevik.core.meta.container.common;

import wt.util.WTException;

/**
 * Thrown when a container function is given arguments it can't compute from.
 */
public class InvalidFunctionArgumentException extends WTException {

    static final long serialVersionUID = 1L;

    /**
     * Takes a ready message, not a resource bundle key with inserts.
     */
    public InvalidFunctionArgumentException(String message) {
        super(message);
    }
}
