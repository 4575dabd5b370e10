package com.lorvitec.object;

import com.lorvitec.administration.property.PropertyDirectory;
import com.lorvitec.administration.property.PropertyEntry;
import com.lorvitec.au.IEProperties;
import com.lorvitec.au.NamingService;
import com.lorvitec.jmx.LorviTec;
import com.lorvitec.jmx.ldap.ServiceConfig;
import com.lorvitec.log.LogWriter;
import com.lorvitec.util.IEException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.management.NotCompliantMBeanException;

import wt.jmx.core.SelfAwareMBean;

/**
 * This class provides an implementation of a data cache. Objects
 * are added to the cache with a 'put' and retrieved with the 'get' method. This
 * implementation controls object expiration by a timer and backing Map. An
 * object that has been in the cache longer than 'timeToLive' milliseconds is
 * removed. The timer is only created when the time to live is positive.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ObjectCache<T, T0> extends SelfAwareMBean implements ObjectCacheMBean
{
        /** 1 milli = 1 milli. */
	public static final long MILLIS_TO_MILLIS = 1L;

        /** 1 second = 1000 milliseconds. */
	public static final long SECONDS_TO_MILLIS = 1000L;

        /** 1 minute = (60 * 1000) milliseconds. */
	public static final long MINUTES_TO_MILLIS = 60000L;

        /** 1 hour = (60 * 60 * 1000) milliseconds. */
	public static final long HOURS_TO_MILLIS = 3600000L;

	// the actual cache is simply a hashtable
	private final Hashtable<T, ObjectCache<T, T0>.CacheObject> cache = new Hashtable<T, ObjectCache<T, T0>.CacheObject>();

	// cache is uniquely named
	private String name;

	// how long to keep objects
	private long timeToLive;

	// converts the property value to milliseconds
	private long multiplier;

	// system property used to configure this cache
	private String systemProperty;

	// configuration property to marshall from system property
	private String propertyToSet;

	// service name for configuration
	private String serviceName;

	// default time to live in property units
	private long defaultTimeToLive;

	// managed entry in configuration for this cache
	private PropertyEntry owner;

	// name suffix for JMX registrar
	private String[][] suffix;

	// objects expire in cache and we have a timer to control
	// this
	private Timer expirator;

	// some statistics
	long hits = 0;
	// Plain longs updated without synchronization, so concurrent get calls can lose counts; these
	// are approximate.
	long misses = 0;

	/**
	 * Constructor for creating a cache of objects by class or file type. 
	 * Note that changes made with setTimeToLive are propagated to the
	 * service configuration (if there is one).
	 *
	 * @param	name			cache name
	 * @param	systemProperty	ie.property.name
	 * @param	multiplier		converts the property value to milliseconds
	 * @param	serviceName		defaults to vm name if not explicitly set
	 * @param	defaultTimeToLive	TTL if system property not set
	 */
	public ObjectCache( String name, String systemProperty,
	    long multiplier, String serviceName, long defaultTimeToLive ) 
	    throws NotCompliantMBeanException
	{
	    super(ObjectCacheMBean.class);
		this.name = name;
		this.systemProperty = systemProperty;
		this.propertyToSet = null;

		// default to vm name if no service name
		this.multiplier = multiplier;
		// The resolved service name is used both to find the property entry and as the fallback
		// lookup for the service config.
		this.serviceName = serviceName != null ? serviceName : NamingService.getVMName();
		this.defaultTimeToLive = defaultTimeToLive;
		// JMX object name suffix pairs the fixed key "ie.cache" with this cache's name.
		this.suffix = new String[][] { { "ie.cache", name } };

		// note if defaultTimeToLive is in seconds and multiplier is in milliseconds
		// then we tweak the get accordingly
		this.timeToLive = Long.getLong( systemProperty, defaultTimeToLive ) * multiplier;
		// The system property and default are in property units; multiplying converts to
		// milliseconds, e.g. 5 minutes * 60000 = 300000. Any negative result is normalized to -1,
		// meaning never expire.
		if( timeToLive < 0 )
		    timeToLive = -1;

		// marshalled property name for property directory
		owner = NamingService.getDirectoryProvider() == null ? null
		    : PropertyDirectory.defaultPropertyDirectory().getPropertyEntry( this.serviceName );
		if( owner != null ) 
		{
		    // The map holds pairs, so odd indexes are system property names and the preceding even
		    // index is the matching configuration name.
		    for( int i = 1; i < IEProperties.propertyNameMap.length; i += 2 )
			if( systemProperty.equals( IEProperties.propertyNameMap[i] ) ) 
			{
			    propertyToSet = "<service>" + IEProperties.propertyNameMap[i - 1];
			    break;
			}
		    // With no mapping, the system property name itself is written back to the
		    // configuration.
		    if( propertyToSet == null )
			    propertyToSet = systemProperty;
		}

		// if there is a service config, add this to its storage list
		LorviTec sm;
		if( (sm=LorviTec.getInstance()) != null ) 
		{
			ServiceConfig sc = null;
			// Lookup by the entry's DN is tried first; the name lookup is only a fallback.
			if( owner != null )
				sc = sm.findServiceConfigByDN( owner.getDn() );
			
			if( sc == null )
				sc = sm.findServiceConfigByName( this.serviceName );

			if( sc != null )
				sc.addChild( this );
		}

		// unique name for caches
		addCache( this );

		// reset the timer that evicts expired objects
		resetExpirator();
    }

    // returns object name suffix for JMX
    public String[][] getObjectNameSuffix()
    {
		return suffix;
    }

	// a list of caches
	private static Map<String,ObjectCache> CACHES = new HashMap<String,ObjectCache>();

	/**
	 * Add a cache to the list.
	 */
	private static void addCache( ObjectCache cache )
	{
		// Registration happens after the config child is added, so a duplicate name throws only
		// after that side effect has occurred.
		if( CACHES.containsKey(cache.getName()) )
		    throw new IllegalArgumentException( "'" + cache.getName() + "' is not unique.  A cache by this name already exists." );

		CACHES.put( cache.getName(), cache );
	}

	/**
	 * Get a cache by name.
	 */
	public static ObjectCache getCache( String name )
	{
		return CACHES.get(name);
	}

	/**
	 * Get a view of the list of caches.
	 */
	public static Collection<ObjectCache> getCaches()
	{
		return CACHES.values();
	}

	/**
	 * This method inserts an object into the cache. A cache entry has a 
	 * 'lifetime' associated with it (returned by 'getTimeToLive'). After this
	 * period of time has elapsed since the object was cached, it is removed. 
	 *
	 * @param	key		used to identify the object in the cache
	 * @param	value		object to be cached
	 */
	public void put( T key, T0 value )
	{
		// Null key or value is only logged; the Hashtable put below then throws
		// NullPointerException.
		if( key == null || value == null )
		    if( LogWriter.log.verboseDebug )
			    LogWriter.log.println( "debug", "ObjectCache.put: key or object is null!" );

		if( LogWriter.log.verboseDebug )
		    LogWriter.log.println( "debug", "ObjectCache.put:    key: " + key );

		cache.put( key, new CacheObject(value) );
	}

	/**
	 * This method fetches an object from the cache, null is returned if
	 * this object is not found.  Note that this method will evict expired
	 * objects from the cache.
	 *
	 * @param	key		object key
	 * @return	object in cache or null
	 */
	public T0 get( T key )
	{
		if( key == null && LogWriter.log.verboseDebug )
		    LogWriter.log.println( "debug", "ObjectCache.get: key is null!" );

		CacheObject co = cache.get( key );
		if( co == null ) 
		{
		    misses++;
		    return null;
		} 

		// a time to live of -1 means cached objects never expire
		if( timeToLive == -1 )
		{
		    hits++;
		    return co.getObject();
		} 

		// Entries are fresh strictly before creation time plus TTL; at that exact millisecond they
		// count as expired.
		if( System.currentTimeMillis() < (co.getCreationTime() + timeToLive) )
		{	
		    hits++;
		    return co.getObject();
		}

		// the timer should evict these but just in case
		// it did not...
		misses++;
		if( LogWriter.log.verboseDebug )
		    LogWriter.log.println( "debug", "ObjectCache.get: cached object expired" );
		cache.remove( key );
		return null;
    }

    /**
     * Remove an object from the cache by it's key.
     *
     * @param	key	key of object to remove
     * @return	the object removed or null
     */
    public T0 remove( T key )
    {
        if( key == null && LogWriter.log.verboseDebug )
           LogWriter.log.println( "debug", "ObjectCache.get: key is null!" );

        CacheObject co = cache.remove( key );
        return co != null ? co.getObject() : null;
    }


	//
	// implementation of the dynamic management interface
	//

	/**
	 * Set how long (in milliseconds) an object is kept in the cache
	 * before it is evicted.
	 *
	 * @exception	IEException	if the owning configuration cannot be updated
	 */
	public void setTimeToLive( long ttl ) throws IEException
	{
		// if negative make it -1 which indicates don't remove
		if( ttl < 0 )
		    ttl = -1;

		// The stored TTL takes effect on reads immediately, but the timer keeps its old period
		// until resetExpirator is called.
		this.timeToLive = ttl;

		// service configuration (if there is one) propagated
		if( owner != null )
			owner.setProperty(
			    propertyToSet, 
			    (ttl > 0 ? (ttl / multiplier) : -1) != defaultTimeToLive ?
			    "" + (ttl > 0 ? (ttl / multiplier) : -1) : null ); 
    }

	/**
	 * Get how long (in milliseconds) an object is kept in the cache
	 * before it is evicted.
	 *
	 * @return	how long this cache will keep objects (milliseconds)
	 */
	public long getTimeToLive()
	{
		return timeToLive;
	}

	/**
	 * Get the name of the cache.
	 *
	 * @return	cache name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Get the size of the cache.
	 *
	 * @return	size of cache (objects)
	 */
	public int getSize()
	{
		return cache.size();
	}

	/**
	 * Get the VM name or service name for this cache.
	 *
	 * @return	service name
	 */
	public String getServiceName()
	{
		return serviceName;
	}

	/**
	 * Expire expired cached objects.
	 */
	public void expire()
	{
	        // scan the cache for expired objects and delete them
	        if( cache.isEmpty() || timeToLive == -1 )
			return;

		// Locking the Hashtable's monitor keeps other put/get/remove calls out while the keys are
		// iterated.
		synchronized( cache )
		{
		    long now = System.currentTimeMillis();

		    // we cannot modify the cache while iterating
		    List<Object> delete = new ArrayList<Object>( cache.size() );
		    for( Object object : cache.keySet() )
			{
		        CacheObject co = cache.get( object );
		        // Uses strict greater-than, so an entry exactly at its expiry instant survives the
		        // sweep but is still dropped by get.
		        if( now > (co.creationTime + timeToLive) )
		            delete.add( object );
			}

		    for( Object object : delete )
		        cache.remove( object );
		}
    } 

    /**
     * Purge all items from the cache.
     */
    public void purge()
    {
        if( cache.isEmpty() )
		    return;

        cache.clear();
    } 

	/**
	 * Reset the timer.
	 */
	public final void resetExpirator()
	{

		if( expirator != null )
		    expirator.cancel();

		long timeToLive = getTimeToLive();
		// A TTL of 0 or -1 leaves no timer, so expired entries are removed only by get or a manual
		// expire.
		if( timeToLive > 0 )
		{
	        // The timer thread is non-daemon and is only cancelled on the next reset.
	        expirator = new Timer( name + "-Cache-Expirator" );
		    expirator.schedule(
		        new TimerTask()
			{
		            public void run()
				{
			        expire();
				}
			},
			timeToLive / 2,
			timeToLive / 2 );
		}
	}

	/**
	 * Get statistics on cache hits and misses.
	 * @return cache hits since last reset
	 */
	public long getHits()
	{
		return hits;
	}

	/**
	 * Get statistics on cache hits and misses.
	 * @return cache misses since last reset
	 */
	public long getMisses()
	{
		return misses;
	}

	/**
	 * Reset statistics on cache hits and misses.
	 */
	public void resetStatistics()
	{
		misses = hits = 0;
	}

    /**
     * Get a list of cached objects.
     *
     * @return	list of "key --> object" strings in cache
     */
    public String[] contents()
    {
        List<String> contents = new ArrayList<String>( cache.size() );
        // Iterates without locking the cache, so a concurrent put or sweep can throw
        // ConcurrentModificationException.
        for( Object m : cache.keySet() )
        {
            CacheObject cacheObject = cache.get( m );
            contents.add( m + " --> " + cacheObject.getObject() );
        }
        return contents.toArray( new String[contents.size()] );
    }


	//
	// wraps objects stored in cache
	//

	/**
	 * Wrap objects stored in the cache with their creation time.
	 */
	class CacheObject
	{
		private T0 cacheObject;
		private long creationTime;

		public CacheObject( T0 o )
		{
			cacheObject = o;
			creationTime = System.currentTimeMillis();
		}

		public long getCreationTime()
		{
			return creationTime;
		}

		public T0 getObject() 
		{
			return cacheObject;
		}
	}

}
