package com.lorvitec.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Properties;

/**
 * Writes every event to one log file as an entry that LogDetail reads: time stamp, VM name,
 * service name, instance (thread) name and the message with its event type before it, each
 * closed by the separator. The file is "logname" of the properties (else the service name plus
 * ".log"); when the property &lt;service&gt;.log.interval names an interval (minute, hour, day,
 * week, month) a LogTimer rolls the file at each boundary, keeping the old one under its name
 * with the date appended.
 */
public class FileLogging implements LogEventListener
{
    private static final DateTimeFormatter TIME_STAMP = DateTimeFormatter.ofPattern("yyyy/MM/dd-HH:mm:ss.SSS");
    private static String hostName;

    static
    {
        try
        {
            // The host name is looked up once, at class load, and "unknown-host" is used if the
            // lookup fails.
            hostName = InetAddress.getLocalHost().getHostName();
        }
        catch (Exception ex)
        {
            hostName = "unknown-host";
        }
    }

    private final IeFormatter formatter = new IeFormatter();
    private String serviceName = "";
    private String fileName = null;
    private PrintWriter out = null;
    private LogTimer timer = null;

    /**
     * All methods are synchronized so that the timer thread's roll never interleaves with writing
     * an entry.
     */
    public synchronized void initialize(Properties props)
    {
        serviceName = props.getProperty("serviceName", "");
        fileName = props.getProperty("logname");
        if (fileName == null)
            fileName = (serviceName.length() == 0 ? "lorvitec" : serviceName) + ".log";
        open();
        String interval = System.getProperty(serviceName + ".log.interval");
        if (interval != null)
        {
            timer = new LogTimer(this, interval);
            // As a daemon thread, the timer does not keep the VM running.
            timer.setDaemon(true);
            timer.start();
        }
    }

    private void open()
    {
        try
        {
            // The file is opened in append mode, so existing entries are kept, and each println is
            // flushed.
            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName, true), "UTF-8"), true);
        }
        catch (IOException e)
        {
            System.err.println("FileLogging: cannot open " + fileName + ", logging to stderr: " + e);
            // If the file cannot be opened, entries go to standard error until resetOut() opens
            // the file again.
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

    /**
     * The entry of a message of the given service, in this VM (the engine's VM name, else the
     * host name) and thread.
     */
    static String entry(String serviceName, String message)
    {
        // The property com.lorvitec.vm.name is read on each entry, and the host name is used when
        // it is unset.
        return LogDetail.BuildLogEntry(LocalDateTime.now().format(TIME_STAMP),
                                       System.getProperty("com.lorvitec.vm.name", hostName),
                                       serviceName, Thread.currentThread().getName(), message);
    }

    public synchronized void logEvent(String eventType, Object msg)
    {
        out.println(entry(serviceName, eventType + ": " + msg));
    }

    public synchronized void logEvent(String eventType, Throwable t)
    {
        out.println(entry(serviceName, eventType + ": " + formatter.getFormattedMessage(t)));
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
