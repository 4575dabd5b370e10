/*
 * Lets a progress indicator be attached so progress can be reported to it.
 */
package com.sm.javax.progress;

public interface ProgressReporter {
    void addProgress (ProgressIndicator progressIndicator);
}
