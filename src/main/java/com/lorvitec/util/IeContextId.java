package com.lorvitec.util;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The identifier of a request context: unique within the virtual machine, made of the time
 * the VM's numbering started and a sequence number.
 */
public class IeContextId implements Serializable
{
    /**
     * Fixed once per class load; toString shows it in base 36 before every sequence number of this
     * VM.
     */
    private static final long START = System.currentTimeMillis();
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final long sequence;

    private IeContextId(long sequence)
    {
        this.sequence = sequence;
    }

    public static IeContextId newIeContextId()
    {
        // incrementAndGet keeps ids distinct across threads; the first id is 1.
        return new IeContextId(SEQUENCE.incrementAndGet());
    }

    public boolean equals(Object o)
    {
        // Equality and hash use the sequence alone.
        return (o instanceof IeContextId) && ((IeContextId) o).sequence == sequence;
    }

    public int hashCode()
    {
        // Folds the high and low 32 bits together, as Long.hashCode does.
        return (int) (sequence ^ (sequence >>> 32));
    }

    public String toString()
    {
        return Long.toString(START, 36) + "-" + sequence;
    }
}
