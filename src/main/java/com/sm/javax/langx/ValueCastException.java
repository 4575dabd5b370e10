package com.sm.javax.langx;

/**
 * A value could not be converted to the requested type.
 */
public class ValueCastException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Checked, so every Cast caller must catch or declare it.
     */
    public ValueCastException(String message) {
        super(message);
    }

    public ValueCastException(Throwable cause) {
        super(cause);
    }

}
