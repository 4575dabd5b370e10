package wt.jmx.core;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the management beans: thread CPU times, stack traces as string arrays.
 */
public final class MBeanUtilities {

    /**
     * One shared thread MX bean serves every helper.
     */
    public static final ThreadMXBean THREAD_MBEAN = ManagementFactory.getThreadMXBean();

    /** True when the VM measures the CPU time of the current thread. */
    public static final boolean CURRENT_THREAD_CPU_TIME_SUPPORTED = THREAD_MBEAN.isCurrentThreadCpuTimeSupported();

    private MBeanUtilities() {
    }

    public static boolean isThreadCpuTimeEnabled() {
        // CPU time measurement can be switched on and off at run time, so this is read on each
        // call rather than cached.
        return THREAD_MBEAN.isThreadCpuTimeEnabled();
    }

    public static int getAvailableProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * CPU time (user time only when user is true) that the thread used since the given start
     * value, in nanoseconds; -1 when it can't be measured (the thread ended, for one).
     */
    public static long getElapsedCpuTime(long threadId, boolean user, long start) {
        // The MX bean gives -1 when the thread is dead or measurement is off, and that becomes -1
        // here too, as does a negative start. For example, now 5,000,000 and start 2,000,000 gives
        // 3,000,000 ns. A VM without support for other threads throws
        // UnsupportedOperationException.
        long now = user ? THREAD_MBEAN.getThreadUserTime(threadId) : THREAD_MBEAN.getThreadCpuTime(threadId);
        return (now < 0 || start < 0) ? -1 : now - start;
    }

    /**
     * The stack trace of the throwable (with its causes), one line per element; null for no throwable.
     */
    public static String[] getExceptionStackTrace(Throwable t) {
        if (t == null) {
            return null;
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        // Splitting on \r?\n handles either line separator. Trailing empty lines are dropped.
        return sw.toString().split("\\r?\\n");
    }

    /**
     * The state and stack of the thread, one line per element (a header line, then one line per
     * frame); null when the thread is gone.
     */
    public static String[] getThreadInfoAsStringArray(long threadId, Thread thread) {
        // A depth of Integer.MAX_VALUE asks for the whole stack. null means the thread doesn't
        // exist or is no longer alive.
        ThreadInfo info = THREAD_MBEAN.getThreadInfo(threadId, Integer.MAX_VALUE);
        if (info == null) {
            return null;
        }
        List<String> lines = new ArrayList<String>();
        StringBuilder header = new StringBuilder();
        // An example header is "\"worker\" Id=12 BLOCKED on <lock> owned by \"main\" Id=1
        // (daemon)".
        header.append('"').append(info.getThreadName()).append("\" Id=").append(threadId).append(' ')
                .append(info.getThreadState());
        if (info.getLockName() != null) {
            header.append(" on ").append(info.getLockName());
        }
        if (info.getLockOwnerName() != null) {
            header.append(" owned by \"").append(info.getLockOwnerName()).append("\" Id=").append(info.getLockOwnerId());
        }
        // The daemon flag comes only from the thread passed in. A null thread leaves it out, and
        // nothing checks that it matches threadId.
        if (thread != null && thread.isDaemon()) {
            header.append(" (daemon)");
        }
        lines.add(header.toString());
        for (StackTraceElement e : info.getStackTrace()) {
            lines.add("    at " + e);
        }
        return lines.toArray(new String[lines.size()]);
    }
}
