package com.lorvitec.SAK;

import com.lorvitec.log.LogWriter;

/**
 * The task profiling hook. Profiling is installed when the property
 * com.lorvitec.profiling.enabled is true; each profiled task is then reported as a "stat" line
 * of the log with its resource, name and time.
 */
public class ProfReflection
{
    private static final ProfReflection INSTANCE = new ProfReflection();

    /**
     * Read once, when the single instance is made at class load. Later changes to the property
     * have no effect.
     */
    private final boolean installed = Boolean.getBoolean("com.lorvitec.profiling.enabled");

    public static ProfReflection getInstance()
    {
        return INSTANCE;
    }

    public boolean isInstalled()
    {
        return installed;
    }

    public boolean isTaskProfilingEnabled()
    {
        // The log's stat verbosity is also required, and it is read on each call, unlike
        // installed.
        return installed && LogWriter.log.verboseStat;
    }

    public void repTaskProfilingInfo(String resource, String name, long millis)
    {
        LogWriter.log.println("stat", "task profile, task=" + name + ", resource=" + resource + ", msec=" + millis);
    }
}
