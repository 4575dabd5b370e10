/*
 * Signals repository failures in this package. Each constructor passes its arguments unchanged to
 * ACServerException, including the format-and-arguments forms, for example a message plus the URI
 * argument map.
 */
package com.lorlevik.ac.swr;

import com.lorlevik.ac.net.ACServerException;

public class SwrException extends ACServerException {

    public SwrException(String format, Object... args) {
        super(format, args);
    }

    public SwrException(Throwable cause, String format, Object... args) {
        super(cause, format, args);
    }

    public SwrException() {
    }

    public SwrException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public SwrException(String message, Throwable cause) {
        super(message, cause);
    }

    public SwrException(String message) {
        super(message);
    }

    public SwrException(Throwable cause) {
        super(cause);
    }

}
