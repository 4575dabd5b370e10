package com.lorvitec.SAK.tagext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the code compiled from a task instances of its custom tag classes, and takes them back
 * when the tag is done so later uses in the same thread reuse them.
 */
public class TagManager
{
    /**
     * Each thread has its own pool, so fetching and saving need no locking.
     */
    private static final ThreadLocal<Map<Class, List<Object>>> POOL = new ThreadLocal<Map<Class, List<Object>>>()
    {
        protected Map<Class, List<Object>> initialValue()
        {
            return new HashMap<Class, List<Object>>();
        }
    };

    /**
     * clearCache only advances this. Each thread empties its own pool the next time it fetches or
     * saves, since other threads' pools can't be reached.
     */
    private static volatile long generation = 0;
    private static final ThreadLocal<long[]> SEEN = new ThreadLocal<long[]>()
    {
        protected long[] initialValue()
        {
            // A new thread starts at the current generation, its pool being new and empty.
            return new long[] { generation };
        }
    };

    public static Object fetchTag(Class tagClass) throws Exception
    {
        Map<Class, List<Object>> pool = pool();
        List<Object> free = pool.get(tagClass);
        if (free != null && !free.isEmpty())
            return free.remove(free.size() - 1);
        // Needs a no-argument constructor.
        return tagClass.newInstance();
    }

    public static void saveTag(Object tag)
    {
        Map<Class, List<Object>> pool = pool();
        List<Object> free = pool.get(tag.getClass());
        if (free == null)
            pool.put(tag.getClass(), free = new ArrayList<Object>());
        // There is no limit, and a tag saved twice is pooled twice, so it can be fetched twice.
        free.add(tag);
    }

    /**
     * Drops every pooled instance (the tag libraries were reloaded).
     */
    public static void clearCache()
    {
        generation++;
    }

    private static Map<Class, List<Object>> pool()
    {
        long[] seen = SEEN.get();
        if (seen[0] != generation)
        {
            POOL.get().clear();
            seen[0] = generation;
        }
        return POOL.get();
    }
}
