package com.lorvitec.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Writes every event to one log file, each line formatted by IeFormatter with the event type
 * before the message. The file is "logname" of the properties (else the service name plus
 * ".log"); when the property &lt;service&gt;.log.interval names an interval (minute, hour, day,
 * week, month) a LogTimer rolls the file at each boundary, keeping the old one under its name
 * with the date appended.
 */
public class FileLogging implements LogEventListener
{
    private final IeFormatter formatter = new IeFormatter();
    private String fileName = null;
    private PrintWriter out = null;
    private LogTimer timer = null;

    public synchronized void initialize(Properties props)
    {
        String serviceName = props.getProperty("serviceName", "");
        formatter.setServiceName(serviceName);
        fileName = props.getProperty("logname");
        if (fileName == null)
            fileName = (serviceName.length() == 0 ? "lorvitec" : serviceName) + ".log";
        open();
        String interval = System.getProperty(serviceName + ".log.interval");
        if (interval != null)
        {
            timer = new LogTimer(this, interval);
            timer.setDaemon(true);
            timer.start();
        }
    }

    private void open()
    {
        try
        {
            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName, true), "UTF-8"), true);
        }
        catch (IOException e)
        {
            System.err.println("FileLogging: cannot open " + fileName + ", logging to stderr: " + e);
            out = new PrintWriter(System.err, true);
        }
    }

    /**
     * Closes the current file, keeps it under its name with the date appended, and starts a new
     * one.
     */
    public synchronized void resetOut()
    {
        if (out != null)
            out.close();
        File f = new File(fileName);
        if (f.exists())
            f.renameTo(new File(fileName + "." + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date())));
        open();
    }

    public synchronized void logEvent(String eventType, Object msg)
    {
        out.println(formatter.getFormattedMessage(eventType + ": " + msg));
    }

    public synchronized void logEvent(String eventType, Throwable t)
    {
        out.println(formatter.getFormattedMessage(eventType + ": " + formatter.getFormattedMessage(t)));
    }

    public synchronized void shutdown(Properties props)
    {
        if (timer != null)
            timer.interrupt();
        if (out != null)
            out.close();
    }

    public PrintWriter getWriter()
    {
        return out;
    }
}
