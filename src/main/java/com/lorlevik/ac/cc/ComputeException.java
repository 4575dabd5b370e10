/*
 * Exception raised by compute cloud, node, executor and job operations; it adds no state of its
 * own and passes every constructor's arguments unchanged to ACServerException.
 */
package com.lorlevik.ac.cc;

import com.lorlevik.ac.net.ACServerException;

public class ComputeException extends ACServerException {
    public ComputeException(String format, Object... formatParameters) {
        super(format, formatParameters);
    }

    /**
     * Variant of the format constructor that also keeps the underlying failure as the cause.
     */
    public ComputeException(Throwable cause, String format, Object... formatParameters) {
        super(cause, format, formatParameters);
    }

    public ComputeException() {
        super();
    }

    public ComputeException(String message) {
        super(message);
    }

    public ComputeException(Throwable cause) {
        super(cause);
    }

    public ComputeException(String message, Throwable cause) {
        super(message, cause);
    }

    public ComputeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
