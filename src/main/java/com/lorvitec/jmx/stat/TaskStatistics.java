package com.lorvitec.jmx.stat;

/**
 * Invocation statistics of tasks, gathered when the property
 * com.lorvitec.jmx.stat.TaskStatistics.enabled is true.
 */
public class TaskStatistics
{
    public static boolean ENABLED = Boolean.getBoolean("com.lorvitec.jmx.stat.TaskStatistics.enabled");

    /**
     * Shared by all threads. Statistics.add is synchronized.
     */
    private static final Statistics STATS = new Statistics();

    /**
     * Records whether or not ENABLED is set.
     */
    public static void incr(RequestComponent component)
    {
        STATS.add(component);
    }

}
