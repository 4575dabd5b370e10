/*
 * Checked exception whose four constructors pass the message and cause straight to Exception.
 */
package com.sm.javax.swingx;

public class UIException extends Exception {
    
    public UIException() {
        super();
    }

    public UIException(String message) {
        super(message);
    }

    public UIException(Throwable cause) {
        super(cause);
    }

    public UIException(String message, Throwable cause) {
        super(message, cause);
    }

}
