/*
 * Checked exception for IPC failures whose constructors map onto Exception's; the format variant
 * uses String.format, e.g. ("port %d", 80) gives "port 80", while a lone string picks the plain
 * message constructor and is not formatted.
 */
package com.lorlevik.ac.cloud.base;

public class IPCException extends Exception {

    public IPCException() {
        super();
    }

    public IPCException(String message) {
        super(message);
    }

    public IPCException(String format, Object ... params) {
        super(String.format(format, params));
    }

    public IPCException(Throwable cause) {
        super(cause);
    }

    public IPCException(String message, Throwable cause) {
        super(message, cause);
    }

    public IPCException(String message, Throwable cause,
            boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
    
}
