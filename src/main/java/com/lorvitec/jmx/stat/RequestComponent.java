package com.lorvitec.jmx.stat;

/**
 * One timed piece of a request (a task or a webject): its name and when it started.
 */
public class RequestComponent
{
    private final String name;
    /**
     * Taken when the object is built, so build it just as the task starts.
     */
    private final long startNanos = System.nanoTime();

    public RequestComponent(com.lorvitec.object.factory.Task task)
    {
        this.name = task.getName();
    }

    public String getName()
    {
        return name;
    }

    /**
     * Milliseconds since the component started.
     */
    public long getElapsedMillis()
    {
        // Whole milliseconds, truncated: 1,999,999 ns gives 1.
        return (System.nanoTime() - startNanos) / 1000000L;
    }
}
