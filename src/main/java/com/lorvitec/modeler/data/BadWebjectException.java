/*
 * Checked exception, built with or without a detail message.
 */
package com.lorvitec.modeler.data;

public class BadWebjectException extends Exception {
    public BadWebjectException() {
        super();
    }

    public BadWebjectException( String msg) {
        super( msg);
    }
}
