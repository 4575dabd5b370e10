package com.sm.javax.langx;

/**
 * A text could not be parsed into the requested type.
 */
public class ValueParseException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Checked, so callers of a parse must catch or declare it.
     */
    public ValueParseException(String message) {
        super(message);
    }

    public ValueParseException(Throwable cause) {
        super(cause);
    }

}
