package com.lorvitec.util;

import com.lorvitec.SAK.ProfReflection;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;

/**
 * Profiling of the requests a service serves, when profiling is installed (see
 * ProfReflection): the server side times each request of its thread and reports it; the client
 * side marks the server data it sends so the server knows the call is profiled.
 */
public class ProfAgentUtils
{
    /**
     * Per thread, the task name and start time of the server request being timed.
     */
    private static final ThreadLocal<Object[]> CURRENT = new ThreadLocal<Object[]>();

    public static void startClient(Group server)
    {
        if (ProfReflection.getInstance().isInstalled())
            server.setAttributeValue(0, "X-profiled", "true");
    }

    public static void startServer(Task task)
    {
        if (ProfReflection.getInstance().isInstalled())
            CURRENT.set(new Object[] { task.getName(), new Long(System.currentTimeMillis()) });
    }

    public static void endServer()
    {
        Object[] c = CURRENT.get();
        // Removed before reporting, so a pooled thread carries no stale start into its next
        // request.
        CURRENT.remove();
        // Without startServer on this thread, or with profiling not installed then, nothing is
        // reported.
        if (c != null && ProfReflection.getInstance().isTaskProfilingEnabled())
            ProfReflection.getInstance().repTaskProfilingInfo("server request", (String) c[0],
                System.currentTimeMillis() - ((Long) c[1]).longValue());
    }
}
