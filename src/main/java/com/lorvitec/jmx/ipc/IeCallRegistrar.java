package com.lorvitec.jmx.ipc;

/**
 * Times the calls a thread makes to other processes: the time of each call is added to the
 * thread's total.
 */
public class IeCallRegistrar
{
    /**
     * One array per thread, [0] the number of calls and [1] their total nanoseconds, so threads
     * never share counters and no lock is needed.
     */
    private static final ThreadLocal<long[]> TOTALS = new ThreadLocal<long[]>()
    {
        protected long[] initialValue()
        {
            return new long[2];
        }
    };

    public static long startIPCNanos()
    {
        return System.nanoTime();
    }

    public static void endIPCNanos(long start)
    {
        long[] t = TOTALS.get();
        t[0]++;
        t[1] += System.nanoTime() - start;
    }
}
