/*
 * Checked exception, built with or without a detail message.
 */
package com.lorvitec.modeler.data;

public class BadDataException extends Exception {
    public BadDataException() {
        super();
    }

    public BadDataException( String msg) {
        super( msg);
    }
}
