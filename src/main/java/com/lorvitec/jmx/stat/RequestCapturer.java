/*
 * Records one text line per served request in a per-thread buffer and keeps finished lines in a
 * shared list bounded by the threshold. startRequest opens the line, and each startTask and
 * finishTask pair appends the task's name and elapsed time. finishRequest moves the line to the
 * shared list. Calls must nest per thread, since finishTask closes the most recently started task.
 */
package com.lorvitec.jmx.stat;

import com.lorvitec.object.factory.Request;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Captures the requests a thread serves, with the tasks and webjects run for each and their
 * times, when the property com.lorvitec.jmx.stat.RequestCapturer.enabled is true. The last
 * captured requests (at most the threshold) are kept.
 */
public class RequestCapturer
{
    public static boolean ENABLED = Boolean.getBoolean("com.lorvitec.jmx.stat.RequestCapturer.enabled");

    private static int threshold = 100;
    private static final LinkedList<String> CAPTURED = new LinkedList<String>();

    private static final ThreadLocal<StringBuffer> REQUEST = new ThreadLocal<StringBuffer>();
    private static final ThreadLocal<LinkedList<RequestComponent>> TASKS =
        new ThreadLocal<LinkedList<RequestComponent>>()
        {
            protected LinkedList<RequestComponent> initialValue()
            {
                return new LinkedList<RequestComponent>();
            }
        };

    public static void startRequest(Request request)
    {
        // The line starts as "request <task name>".
        REQUEST.set(new StringBuffer("request " + request.getTask().getName()));
    }

    /**
     * A request that came as the HTTP headers of a SOAP call.
     */
    public static void startRequest(java.util.Hashtable headers)
    {
        // A missing "soapaction" header gives "request null".
        REQUEST.set(new StringBuffer("request " + headers.get("soapaction")));
    }

    public static void finishRequest()
    {
        StringBuffer b = REQUEST.get();
        // Removed before the null check so the thread keeps no buffer; a finish without a start
        // does nothing.
        REQUEST.remove();
        if (b == null)
            return;
        synchronized (CAPTURED)
        {
            CAPTURED.addLast(b.toString());
            while (CAPTURED.size() > threshold)
                CAPTURED.removeFirst();
        }
    }

    public static RequestComponent startTask(com.lorvitec.object.factory.Task task)
    {
        RequestComponent c = new RequestComponent(task);
        TASKS.get().addLast(c);
        return c;
    }

    public static void finishTask()
    {
        LinkedList<RequestComponent> tasks = TASKS.get();
        if (tasks.isEmpty())
            return;
        RequestComponent c = tasks.removeLast();
        StringBuffer b = REQUEST.get();
        // Appends text such as "; Query=12ms"; a task finished with no open request is popped but
        // not recorded.
        if (b != null)
            b.append("; ").append(c.getName()).append('=').append(c.getElapsedMillis()).append("ms");
    }

    public static void setThreshold(int t)
    {
        threshold = t;
    }

    public static int getThreshold()
    {
        return threshold;
    }

    public static List<String> getCapturedRequests()
    {
        synchronized (CAPTURED)
        {
            // Returns a copy made under the lock, so callers can iterate while other threads keep
            // capturing.
            return new ArrayList<String>(CAPTURED);
        }
    }

    public static void clear()
    {
        synchronized (CAPTURED)
        {
            CAPTURED.clear();
        }
    }
}
