/*
 * Checked exception offering the usual Exception constructors plus two that build the message from
 * a String.format pattern and arguments.
 */
package com.sm.javax.langx;

/**
 * Checked exception whose message can be given as a String.format pattern with arguments.
 */
public class ExceptionX extends Exception {

    private static final long serialVersionUID = 1L;

    public ExceptionX() {
        super();
    }

    public ExceptionX(String message) {
        super(message);
    }

    public ExceptionX(String format, Object... args) {
        // The message is formatted at construction, so a malformed pattern throws
        // IllegalFormatException before this exception exists.
        super(String.format(format, args));
    }

    public ExceptionX(Throwable cause) {
        super(cause);
    }

    public ExceptionX(Throwable cause, String format, Object... args) {
        super(String.format(format, args), cause);
    }

    public ExceptionX(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionX(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
