/*
 * Couples an identifier, set up by the superclass constructors, with a scheduled executor fixed at
 * construction and returned by getExecutor for TaskScheduledExecutor; each constructor passes its
 * id arguments to the matching superclass constructor.
 */
package com.lorlevik.ac.cloud.base;

import com.sm.javax.utilx.TaskScheduledExecutor;

import java.util.concurrent.ScheduledExecutorService;

public class IPCAsynchronousObject 
        extends UniversallyUniquelyIdentifieable
        implements TaskScheduledExecutor {
    
    private final ScheduledExecutorService executor;

    public IPCAsynchronousObject(final ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public IPCAsynchronousObject(final ScheduledExecutorService executor, final UuidType idType) {
        super(idType);
        this.executor = executor;
    }

    public IPCAsynchronousObject(final ScheduledExecutorService executor, final String uuid) {
        super(uuid);
        this.executor = executor;
    }

    public IPCAsynchronousObject(final ScheduledExecutorService executor, 
            final String prefix, final UuidType idType) {
        super(prefix, idType);
        this.executor = executor;
    }

    @Override
    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    /**
     * Blocks the calling thread for the given seconds, e.g. 3 becomes 3000 ms; an interrupt ends
     * the sleep early and only prints the stack trace.
     */
    public void imitateDelay(int seconds) {
        try {
            Thread.sleep(1000 * seconds);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
    
}
