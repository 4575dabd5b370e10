package com.sm.javax.langx;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Names unique on this machine: process id, process start time and a per-process counter.
 */
public class ProcessUUID {

    private static final AtomicLong counter = new AtomicLong();

    public static String generateSystemUniqueString() {
        ProcessHandle process = ProcessHandle.current();
        // When the start time is unknown, the time of this call is used; the counter still keeps
        // names apart within the process.
        long started = process.info().startInstant().map(i -> i.toEpochMilli()).orElse(System.currentTimeMillis());
        // Gives "pid_start_n", with the start in milliseconds written in base 36.
        return new StringBuilder().append(process.pid()).append('_').append(Long.toString(started, 36))
                .append('_').append(counter.incrementAndGet()).toString();
    }

}
