/*
 * Checked IOException subtype for analysis client failures, built with any mix of message and
 * cause through four constructors.
 */
package com.lorlevik.analysis.exception;

import java.io.IOException;

public class AnalysisClientException extends IOException {
    public AnalysisClientException() {
    }

    public AnalysisClientException( String message,
                                    Throwable cause ) {
        super(message,
              cause);
    }

    public AnalysisClientException( String message ) {
        super(message);
    }

    public AnalysisClientException( Throwable cause ) {
        super(cause);
    }
}
