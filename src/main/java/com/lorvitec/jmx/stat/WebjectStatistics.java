package com.lorvitec.jmx.stat;

/**
 * Invocation statistics of webjects, gathered when the property
 * com.lorvitec.jmx.stat.WebjectStatistics.enabled is true.
 */
public class WebjectStatistics
{
    public static boolean ENABLED = Boolean.getBoolean("com.lorvitec.jmx.stat.WebjectStatistics.enabled");

    /**
     * Shared by all threads. Statistics.add is synchronized.
     */
    private static final Statistics STATS = new Statistics();

    public static void incr(RequestComponent component)
    {
        // Records whether or not ENABLED is set. Checking it is left to the caller.
        STATS.add(component);
    }

}
