/*
 * Picks one destination per call by stepping a counter through the set's iteration order, and
 * wraps back to the first element once the counter passes the set size.
 */
package com.lorvitec.object;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

import wt.log4j.LogR;

public class RoundRobinLoadBalancer implements LoadBalancer 
{
    private static final Logger log = LogR.getLogger(RoundRobinLoadBalancer.class.getName());

    final AtomicInteger SEQUENCE = new AtomicInteger(0);
    public ObjectDestination select( Set<ObjectDestination> destinations )
    {
        int nodes = destinations.size();

        // getAndIncrement gives concurrent callers distinct indexes from one shared counter.
        int index = SEQUENCE.getAndIncrement();
        ObjectDestination selected = null;

        if( index < nodes )
        {
            int ct=0;
            for( ObjectDestination result : destinations )
            {
                if( ct++ == index )
                {
                    selected = result;
                    break;
                }
            }
        }

        // With 3 nodes, indexes 0, 1 and 2 pick the first, second and third; index 3 misses, so
        // the counter is set to 1 and the first node is picked, and the next call gets 1.
        if( selected == null )
        {
            // reset and select first node in collection
            SEQUENCE.set( 1 );

            // should be a common case on start-up until a
            // node expires
            selected = (ObjectDestination)
                     ((Set)destinations).iterator().next();
        }

        if( log.isDebugEnabled() )
            log.debug( selected.getDn() );

        return selected;
    }
}
