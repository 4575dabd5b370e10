package com.lorvitec.procunit.adapter;

import com.lorvitec.object.ObjectDestination;
import com.lorvitec.procunit.IeProcessor;

import java.util.Hashtable;

/**
 * The naming service's cache of service addresses, which also keeps the in-process processors
 * that serve several requests at once, so adapters to such a service share one processor.
 */
public class ObjectServiceCache extends com.lorvitec.object.ObjectServiceCache
{
    /**
     * A cached processor with the destination it serves.
     */
    public static class IeProcessorWrapper
    {
        public final ObjectDestination dest;
        public final IeProcessor processor;

        IeProcessorWrapper(ObjectDestination dest, IeProcessor processor)
        {
            this.dest = dest;
            this.processor = processor;
        }
    }

    /**
     * Hashtable is synchronized, so concurrent requests can get and put without extra locking.
     * Keys are lower-cased service names.
     */
    private final Hashtable processors = new Hashtable();

    /**
     * The cached processor of the service (the name's case is ignored), or null.
     */
    public IeProcessorWrapper getProcessor(String serviceName)
    {
        // toLowerCase uses the default locale, so get and put only match under the same locale. A
        // null name throws NullPointerException.
        return (IeProcessorWrapper) processors.get(serviceName.toLowerCase());
    }

    public void putProcessor(String serviceName, ObjectDestination dest, IeProcessor processor)
    {
        // A later put for the same name, in any case, replaces the earlier processor.
        processors.put(serviceName.toLowerCase(), new IeProcessorWrapper(dest, processor));
    }
}
