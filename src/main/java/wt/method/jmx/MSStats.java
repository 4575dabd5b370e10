package wt.method.jmx;

/**
 * Statistics of the calls (JDBC, JNDI) that the services made while serving requests; the values
 * reported by each request are added to the totals of the current thread and of the VM.
 */
public final class MSStats {

    /**
     * Each thread gets its own DataForThread on first use. It lives as long as the thread.
     */
    private static final ThreadLocal<DataForThread> THREAD_DATA = ThreadLocal.withInitial(DataForThread::new);
    private static final DataForThread TOTALS = new DataForThread();

    private MSStats() {
    }

    /** Counts and elapsed nanoseconds of the calls of one thread (or of one request). */
    public static class DataForThread {
        public Long jdbcCalls = 0L;
        public Long jdbcNanos = 0L;
        public Long jndiCalls = 0L;
        public Long jndiNanos = 0L;

        void add(DataForThread other) {
            // Null fields of the reported data count as zero. This object's own fields must stay
            // non-null, or the unboxing fails.
            jdbcCalls += value(other.jdbcCalls);
            jdbcNanos += value(other.jdbcNanos);
            jndiCalls += value(other.jndiCalls);
            jndiNanos += value(other.jndiNanos);
        }

        private static long value(Long l) {
            return (l == null) ? 0L : l.longValue();
        }
    }

    /** Adds the reported data to the totals of the current thread and of the VM. */
    public static void addToData(DataForThread data) {
        THREAD_DATA.get().add(data);
        // The VM totals are shared by every thread, so they are updated under their own lock. The
        // per-thread data needs none.
        synchronized (TOTALS) {
            TOTALS.add(data);
        }
    }
}
