package com.lorlevik.core.meta.common;

import wt.util.WTException;

/**
 * Thrown when an identifier can't be built from the given parts or text.
 */
public class IllegalFormatException extends WTException {

    static final long serialVersionUID = 1L;

    /**
     * Thrown by the merge methods when the combined identifier can't be formed.
     */
    public IllegalFormatException(String message) {
        super(message);
    }
}
