/*
 * Accumulates timing per name in a four-slot array of count, total, minimum and maximum
 * milliseconds, updated under the object's lock so concurrent adds do not lose counts.
 */
package com.lorvitec.jmx.stat;

import java.util.Map;
import java.util.TreeMap;

/**
 * Count, total, shortest and longest time (milliseconds) of the invocations of each name.
 */
class Statistics
{
    private final Map<String, long[]> byName = new TreeMap<String, long[]>();

    synchronized void add(RequestComponent component)
    {
        // A null name is stored under the key "null", since the TreeMap could not take a null key.
        String name = String.valueOf(component.getName());
        long ms = component.getElapsedMillis();
        long[] s = byName.get(name);
        if (s == null)
            byName.put(name, new long[] { 1, ms, ms, ms });
        else
        {
            s[0]++;
            s[1] += ms;
            s[2] = Math.min(s[2], ms);
            s[3] = Math.max(s[3], ms);
        }
    }
}
