/*
 * Supplies the default descriptions for the cache's management attributes and operations as a
 * ListResourceBundle. Each key is a member name with a "__descr" or "__name" suffix. The empty
 * locale bundles fall back to these entries through standard ResourceBundle parent lookup.
 */
package com.lorvitec.object;

import java.util.ListResourceBundle;

/**
 * This class is a default catch-all of MBean documentation Resource keys. 
 */
public class ObjectCacheMBeanResource extends ListResourceBundle {

    /**
     * The setTimeToLive keys include the parameter type long and the parameter index 0, so they
     * match only that one-argument signature.
     */
    static final Object[][] contents = {
        { "ObjectCacheMBean__descr", "A cache of objects." },

        { "contents__descr", "The string representation of objects found in this cache." },

        { "expire__descr", "Purge expired cache entries." },

        { "getHits__descr", "How many requests on this cache resulted in an entry found in the cache?" },

        { "getMisses__descr", "How many requests on this cache resulted in no entry being found in the cache?" },

        { "getName__descr", "The name of this cache." },

        { "getSize__descr", "The current size of this cache." },

        { "getTimeToLive__descr", "How long objects in this cache will live (according to units)." },

        { "purge__descr", "Empty the cache regardless of whether cached entries have expired or not." },

        { "resetStatistics__descr", "Resets hits/misses statistics." },

        { "setTimeToLive__long__descr", "Sets how long objects in this cache live (according to units) and updates the associated service configuration if there is one." },

        { "setTimeToLive__long__param_0__descr", "The new time to live." },

        { "setTimeToLive__long__param_0__name", "timeToLive", },

    };

    /**
     * Returns the static array itself, which ListResourceBundle reads to build its key lookup.
     */
    public Object[][] getContents() {
        return contents;
    }

}
