/*
 * An IOException subtype that carries only a message, so callers can catch it apart from other I/O
 * failures.
 */
package com.sm.javax.iox;

import java.io.IOException;

public class IOCancelException extends IOException {
    public IOCancelException(String message) {
        super(message);
    }
}
