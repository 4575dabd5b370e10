package com.lorlevik.core.meta.common;

import wt.util.WTRuntimeException;

/**
 * Thrown when two elements can't be compared (for freshness, for instance).
 */
public class ComparisonImpossibleException extends WTRuntimeException {

    static final long serialVersionUID = 1L;

    /**
     * Thrown by compareFreshness when the two identifiers can't be compared.
     */
    public ComparisonImpossibleException(String message) {
        super(message);
    }
}
