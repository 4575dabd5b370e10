package com.lorvitec.object;

import javax.management.MBeanOperationInfo;

import wt.jmx.annotations.MBeanOperationImpact;

/**
 * This interface defines management operations that can be performed on 
 * ObjectCaches.
 */
public interface ObjectCacheMBean {

    /**
     * Set how long elements in the cache will live.
     *
     * @param  timeToLive - the life of the elements in the cache (expressed according to units).
     *
     * @throws Exception - forwards from setProperty() if updating owner service failed.
     */
    void setTimeToLive( long timeToLive ) throws Exception;

    /**
     * Get how long elements in the cache will live.
     *
     * @return  how long objects in this cache will live (according to units)
     */
    long getTimeToLive();

    /**
     * Get the number of times the cache was successfully used.
     *
     * @return  How many requests on this cache resulted in an entry found in the cache?
     */
    long getHits();

    /**
     * Get the number of times the cache was unsuccessfully used.
     *
     * @return  How many requests on this cache resulted in no entry being found in the cache?
     */
    long getMisses();

    /**
     * Resets statistics.
     */
    @MBeanOperationImpact(MBeanOperationInfo.ACTION)
    void resetStatistics();

    /**
     * Sweep all expired elements from the cache.
     */
    @MBeanOperationImpact(MBeanOperationInfo.ACTION)
    void expire();

    /**
     * Empty the cache.
     */
    @MBeanOperationImpact(MBeanOperationInfo.ACTION)
    void purge();

    /**
     * Get the name associated with this cache.
     *
     * @return  The name of this cache.
     */
    String getName();

    /**
     * Get the number of elements in this cache.
     *
     * @return  The current size of this cache.
     */
    int getSize();

    /**
     * Get a snapshot of contents.
     *
     * @return  list of "key --> object" strings in cache
     */
    @MBeanOperationImpact(MBeanOperationInfo.INFO)
    String [] contents();

}
