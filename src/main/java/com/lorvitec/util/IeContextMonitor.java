package com.lorvitec.util;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the request contexts being processed while it is the monitor of IeContext.
 */
public class IeContextMonitor
{
    /**
     * Synchronized, so contexts may register and unregister from any thread; the linked set keeps
     * registration order and holds a context once.
     */
    private final Set<IeContext> active = Collections.synchronizedSet(new LinkedHashSet<IeContext>());

    public void register(IeContext context)
    {
        active.add(context);
    }

    public void unregister(IeContext context)
    {
        active.remove(context);
    }

    public int getActiveContexts()
    {
        return active.size();
    }
}
