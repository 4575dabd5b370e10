package com.lorvitec.procunit.adapter;

import wt.jmx.annotations.MBeanOperationImpact;

/**
 * Management view of a pool of sockets to another service of the engine.
 */
public interface ConnectionPoolMBean
{
    @MBeanOperationImpact(1)
    void expire();

    /**
     * Counts of sockets idle in the pool and sockets lent to requests.
     */
    int getFreeConnections();

    int getBusyConnections();

    String[] getFreeConnectionInfo();

    String[] getBusyConnectionInfo();

    @MBeanOperationImpact(1)
    void killBusyConnection(int connectionID);

    long getShortestRequestTime();

    long getLongestRequestTime();

    long getRequestCount();

    long getAverageRequestTime();

    long getTotalRequestTime();
}
