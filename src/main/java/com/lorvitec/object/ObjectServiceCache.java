package com.lorvitec.object;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.log4j.Logger;

import wt.log4j.LogR;

/**
 * When resolving service names, this class maintains a cache of addresses for
 * accessing those services.  It remembers which destinations are stale and
 * should not be used.  To select destinations when more than one is possible
 * (for remote services), a load balancer is used (round-robin by default),
 * falling back to a random choice.
 */
public class ObjectServiceCache 
{
    private static final Logger log = LogR.getLogger(ObjectServiceCache.class.getName());

	// list of destinations keyed by service name
	private Map<String,Set<ObjectDestination>> cache = Collections.synchronizedMap(new HashMap<String,Set<ObjectDestination>>(8));

	// used by the selection scheme for services that resolve to multiple destinations
	private Random random = new Random();

	/**
	 * Get a destination (with time-to-live greater than now), there may be more than one
	 * destination associated with a service name, this will select one destination per request.
	 * In-process destinations are preferred, otherwise a load balancer selects one.
	 *
	 * @param	serviceName	service name 
	 * @return	a destination or null
	 * @see #contains
	 */
	public ObjectDestination getAddress( String serviceName )
	{
        boolean debug = log.isTraceEnabled();
        if( debug )
            log.trace( "getAddress('" + serviceName + "')" );

		// get the nodes associated with this destination
		Set<ObjectDestination> destinations = cache.get( serviceName );
		// The bucket is a synchronized set; it is iterated below over a snapshot taken under its lock.
		int nodes = destinations != null ? destinations.size() : 0;

		// a null return means there are no live destinations
		if( nodes == 0 )
			return null;

		// when there is only 1 node, return it if it is still fresh
		ObjectDestination result = null;
		if( nodes == 1 )
		{
			// A single stale node returns null rather than falling through to the random fallback.
			result = destinations.toArray( new ObjectDestination[0] )[0];
            if( !result.stillFresh() )
            {
                if( debug )
                    log.trace( "single stale destination '" + result.getDn() + "'" );
                result = null;
            }
            else
                if( debug )
                    log.trace( "returning single fresh destination for '" + result.getDn() + "'" );
			return result;
		}

		// discard stale nodes and return it immediately if it is an 
		// in-process service
		Set<ObjectDestination> nodeList = new HashSet<ObjectDestination>(destinations.size());
		for( ObjectDestination node: destinations.toArray( new ObjectDestination[0] ) )
        {
			if( !node.stillFresh() )
				continue;

			// API call, return first node
			if( node.getClassName() != null )
            {
                if( debug )
                    log.trace( "returning in-process service definition '" + node.getDn() + "'" );
				return node;
            }
			nodeList.add( node );
        }
		nodes = nodeList.size();

		// if all nodes are stale or expired its an error
		if( nodes == 0 )
        {
            if( debug )
                log.trace( "all service defitions stale for '" + serviceName + "'" );
			return null;
        }
        else if( nodes == 1)
        {
			if( debug )
				log.trace( "returning single non-stale service definition for '" + serviceName + "'" );
            return nodeList.iterator().next();
        }

		// if this method continues, there are at least two destinations to select
        try
        {
			// The balancer is chosen by the runtime name of an arbitrary node, assuming all nodes
			// of a service share it.
			LoadBalancer lb = getLoadBalancer( nodeList.iterator().next().getRuntimeName() );
            result = lb.select( nodeList );
        }
        catch( Throwable t )
        {
			// JVM errors are rethrown; any other failure falls through to the random choice.
			if( t instanceof VirtualMachineError )
                throw((VirtualMachineError) t);
            log.error( t );
        }

        // fallback approach -- select a service by trying our luck with random methods 
        if( result == null )
        {
            log.error( "load balancing failed for '" + serviceName + "', selecting a service at random." );
            // Math.abs of Integer.MIN_VALUE stays negative, so choose can be negative and then any
            // fresh node from the first on matches.
            int choose = Math.abs(random.nextInt()) % destinations.size();

            int ct=0;
            for( ObjectDestination node : destinations.toArray( new ObjectDestination[0] ) )
            {
                boolean isFresh = node.stillFresh();
                // an API cache has priority over ultimately returning a null
                if( isFresh && node.getClassName() != null )
                    return node;

                // Picks the first fresh node at or after position choose; if only earlier nodes
                // are fresh, result stays null.
                if( ct++ >= choose && result == null && isFresh )
                    result = node;
            }
        }

		if( debug )
			log.trace( "selected '" + ((result != null ? result.getDn() : "null")) + "'" );

		return result;
	}

	/**
	 * Determine if a service is resolvable to a destination.
	 *
	 * @param	serviceName	service name 
	 * @return	true if the service identifies a 'live' destination
	 * @see #getAddress
	 */
	public boolean contains( String serviceName )
	{
		Set<ObjectDestination> destinations = cache.get( serviceName );
		if( destinations == null )
            return false;

		for( ObjectDestination an : destinations.toArray( new ObjectDestination[0] ) )
		{
			if( an.stillFresh() )
				return( true );
		}
		return( false );
    }


    //
    // note: the cache load balancer is a static that is never GC'd
    //

    // use this balance or round-robin when choosing remote services
    private static final Map<String,LoadBalancer> LOAD_BALANCERS = new HashMap<String,LoadBalancer>();

    // select instance of service to use from list of those that exist
    private LoadBalancer getLoadBalancer( String runtimeName )
    {
        LoadBalancer lb = null;
        synchronized( LOAD_BALANCERS )
        {
            lb = LOAD_BALANCERS.get( runtimeName );
            if( lb == null )
            {
                // The ".standalone" property overrides the plain one.
                String lbClass = System.getProperty(
                    runtimeName + ".load.balancer.standalone", System.getProperty(
                        runtimeName + ".load.balancer", null ) );
                //
                // attempt to create caller-defined load balancer
                //
                if( lbClass != null )
                {
                    try
                    {
                        lb = (LoadBalancer) java.lang.Class.forName( lbClass ).newInstance();
                    }
                    catch( Exception e )
                    {
                        log.error( "failed to construct load balancer with class name '" + lbClass + "'" );
                        log.error( e );
                    }
                }
                //
                // use default round-robin
                //
                if( lb == null )
                {
					if( log.isTraceEnabled() )
						log.trace( "creating default round-robin load balancer for '" + runtimeName + "'" );
                    // A failed custom balancer is replaced by round-robin and cached, so the class
                    // is not retried.
                    lb = new RoundRobinLoadBalancer();
                }
                if( log.isTraceEnabled() )
                    log.trace( "load balancer for '" + runtimeName + "' is " + lbClass );
                LOAD_BALANCERS.put( runtimeName, lb );
            }
        }
        return lb;
    }

	/**
	 * Get all addresses associated with this service.
	 *
	 * @param	serviceName	service name 
	 * @return	enumeration of live service destinations for this service name
	 */
	public Enumeration getAllAddresses( String serviceName )
	{
		Set<ObjectDestination> destinations = cache.get( serviceName );
        if( destinations == null ) 
            return Collections.enumeration( Collections.EMPTY_SET );

		List<ObjectDestination> v = new ArrayList<ObjectDestination>( destinations.size() );

        for( ObjectDestination on : destinations.toArray( new ObjectDestination[0] ) )
		{
			if( on.stillFresh() )
				v.add( on );
		}

		return Collections.enumeration( v );
	}

	/**
	 * Create or associate a destination with a service name.   A service name is
	 * resolved to one of one or more service destinations by getAddress().
	 *
	 * @param	od			service destination
	 * @param	key		service name to associate with destination
	 * @see #getAddress
	 */
	public void addAddress( ObjectDestination od, String key )
	{
		// see if there is a bucket for destinations 
		Set<ObjectDestination> destinations = cache.get( key );
		if( destinations == null )
		{
            destinations = Collections.synchronizedSet( new HashSet<ObjectDestination>(4) );
            cache.put( key, destinations );
		}

		// add the node if we don't have it in the list, when already
		// present rebuild the list without stale nodes
		if( destinations.add( od ) )
			od.setTimeToLive();
		else
		{
			Set<ObjectDestination> alive = Collections.synchronizedSet( new HashSet<ObjectDestination>(destinations.size()) );
            for( ObjectDestination next : destinations.toArray( new ObjectDestination[0] ) )
            {
                if( next.stillFresh() )
                    alive.add(next);
            }

			if( alive.add( od ) )
				od.setTimeToLive();

			// update the cache entry
			cache.put( key, alive );
		}
	}

    /**
     * Get all of the service destinations in the cache.
     *
     * @return  iterator over the live destinations
     */
    public Iterator<ObjectDestination> getAllDestinations()
    {
        Set<ObjectDestination> result = new HashSet<ObjectDestination>();
        for( String key : cache.keySet() )
        {
            Set<ObjectDestination> destinations = cache.get( key );
            if( destinations == null )
                continue;

            for( ObjectDestination next : destinations.toArray( new ObjectDestination[0] ) )
            {
                if( next.stillFresh() )
                    result.add( next );
            }
        }
        return result.iterator();
    }
    
    /**
     * Get all of the service names in the cache.
     *
     * @return  iterator over the service names
     */
    public Iterator<String> getServiceNames()
    {
        return cache.keySet().iterator();
    }

	/**
	 * Remove all our cached entries.
	 */
	public void purge()
	{
		cache.clear();
	}

	/**
	 * Remove mappings of the service.
	 */
	public void purge( String serviceName )
	{
		cache.remove( serviceName );
	}
}
