package com.sm.javax.progress;

/**
 * Callback-driven notification, check a potential request for stopping the current progress.
 * An process, optionally calling the {@link #stop()}-method can be controlled during processing and is able to
 * influence the process's future handling.
 *
 */
public interface StopListener {
    /**
     * Polled by the running process; the result is meant to tell the process whether to stop.
     */
    boolean stop();
}
