package com.lorvitec.log;

import java.io.PrintWriter;
import java.util.Properties;

/**
 * The listener of a log writer that has no service yet: events go to standard error.
 */
public class DefaultLogging implements LogEventListener
{
    private final PrintWriter out = new PrintWriter(System.err, true);

    public void initialize(Properties props)
    {
    }

    public void logEvent(String eventType, Object msg)
    {
        out.println(eventType + ": " + msg);
    }

    public void logEvent(String eventType, Throwable t)
    {
        out.print(eventType + ": ");
        t.printStackTrace(out);
        out.flush();
    }

    public void shutdown(Properties props)
    {
        out.flush();
    }

    public PrintWriter getWriter()
    {
        return out;
    }
}
