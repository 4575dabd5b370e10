/*
 * Combines the stop callback with accepting progress indicators, adding no members.
 */
package com.sm.javax.progress;

public interface ProgressControllable extends StopListener, ProgressReporter {
}
