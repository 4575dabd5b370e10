package com.lorvitec.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

/**
 * The listener of a log writer that has no service yet: events go to standard error, as the
 * entries FileLogging writes (with no service name).
 */
public class DefaultLogging implements LogEventListener
{
    /**
     * Autoflush sends each entry to standard error at once.
     */
    private final PrintWriter out = new PrintWriter(System.err, true);

    public void initialize(Properties props)
    {
    }

    public void logEvent(String eventType, Object msg)
    {
        // The empty service name marks entries written before a service exists.
        out.println(FileLogging.entry("", eventType + ": " + msg));
    }

    public void logEvent(String eventType, Throwable t)
    {
        StringWriter trace = new StringWriter();
        // The whole stack trace goes into one entry.
        t.printStackTrace(new PrintWriter(trace, true));
        out.println(FileLogging.entry("", eventType + ": " + trace));
    }

    public void shutdown(Properties props)
    {
        // The writer is only flushed, because closing it would close System.err.
        out.flush();
    }

    public PrintWriter getWriter()
    {
        return out;
    }
}
