package com.lorlevik.core.meta.container.common;

import wt.util.WTException;

/**
 * Thrown when content can't be put in a container.
 */
public class IllegalContentException extends WTException {

    static final long serialVersionUID = 1L;

    /**
     * Carries no message or cause; the type alone tells the failure.
     */
    public IllegalContentException() {
        super();
    }
}
