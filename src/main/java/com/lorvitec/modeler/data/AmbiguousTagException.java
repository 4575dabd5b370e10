/*
 * Checked exception, built with or without a detail message.
 */
package com.lorvitec.modeler.data;

public class AmbiguousTagException extends Exception {
    public AmbiguousTagException() {
        super();
    }

    public AmbiguousTagException( String msg) {
        super( msg);
    }
}
