package wt.util;

import org.apache.log4j.Logger;

/**
 * Traces the entry into and exit from methods, and the exceptions they catch, on a logger (at TRACE
 * level for entries and exits, DEBUG for exceptions).
 */
public final class DebugWriter {

    private final Logger logger;

    private DebugWriter(Logger logger) {
        this.logger = logger;
    }

    public static DebugWriter getWriter(Logger logger) {
        return new DebugWriter(logger);
    }

    public void enter(String className, String methodName, Object[] params) {
        // Checked first so the message string, including the deepToString of the parameters, is
        // built only when tracing is on.
        if (logger.isTraceEnabled()) {
            // deepToString also expands nested arrays, and prints a null array as "null".
            logger.trace("-> " + className + "." + methodName + " " + java.util.Arrays.deepToString(params));
        }
    }

    public void enter(String className, String methodName, Object param) {
        if (logger.isTraceEnabled()) {
            logger.trace("-> " + className + "." + methodName + " " + param);
        }
    }

    public void exit(String className, String methodName, Object result) {
        if (logger.isTraceEnabled()) {
            logger.trace("<- " + className + "." + methodName + " = " + result);
        }
    }

    public void exception(Throwable t) {
        if (logger.isDebugEnabled()) {
            // The message is only the throwable's toString; the stack trace is attached as the
            // throwable.
            logger.debug(t.toString(), t);
        }
    }
}
