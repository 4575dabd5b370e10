package com.lorvitec.object;

/**
 * Object destinations identify the 'addressing' information
 * needed by delivery channels.
 */
public class ObjectDestination
{
	// class used to construct objects -- null if processed remotely
	private String className;

    // dn of the object
    private String dn;

	// host and port for destination
	private String host;
	private int port;

    // runtimename locator
	private String runtimeName;

	// type of data this destination will accept
	private String contentType;

	// how long to keep the message if it can't be delivered
	private int timeToLive;

	// when does the node expire (ms since 1970 plus ttl)
	private long expireTime;

	/**
	 * Constructor for an empty destination with a one minute time to live.
	 */
	public ObjectDestination()
	{
		host = null;
		port = 0;
		// One minute TTL, but expireTime 1 is already in the past, so stillFresh is false until
		// setTimeToLive runs.
		timeToLive = 1;
		expireTime = 1;
	}

	/**
	 * Constructor for the object representing a Service instance.
	 *
	 * @param	host	destination host
	 * @param	port	destination port
	 * @param	className	handler class to construct objects
	 * @param	timeToLive	shelf life in minutes
	 */
	public ObjectDestination( String host, int port, String className, int timeToLive )
	{
		this.className = className;
		this.dn = null;
		this.host = host;
		this.port = port;
		this.runtimeName = null;
		this.contentType = null;
		// expireTime stays 0 until setTimeToLive, so the destination counts as never expiring
		// until then.
		this.timeToLive = timeToLive;
	}

	/**
	 * Constructor for destinations that require a content type.
	 *
	 * @param	className	class for local objects
	 * @param	host	destination host
	 * @param	port	destination port
	 * @param	contentType	mime type
	 * @param	timeToLive	shelf life in minutes
	 */
	public ObjectDestination( String host, int port, String className, String dn,
        int timeToLive, String contentType )
	{
		this.className = className;
        this.dn = dn;
		this.host = host;
		this.port = port;
		this.runtimeName = null;
		this.contentType = contentType;
		this.timeToLive = timeToLive;
	}

	/**
	 * Constructor for the object representing a Service instance.
	 *
	 * @param	host	destination host
	 * @param	port	destination port
	 * @param	className	handler class to construct objects
	 * @param	dn	service definition
	 * @param	runtimeName	service name
	 * @param	timeToLive	shelf life in minutes
	 */
	public ObjectDestination( String host, int port, String className, String dn,
        String runtimeName, int timeToLive )
	{
		this.className = className;
		this.dn = dn;
		this.host = host;
		this.port = port;
		this.runtimeName = runtimeName;
		this.contentType = null;
		this.timeToLive = timeToLive;
	}

	/**
	 * Constructor for remote objects.
	 *
	 * @param	host	destination host
	 * @param	port	destination port
	 * @param	className	handler class to construct objects
	 * @param	dn		service DN
	 * @param	runtimeName		service name
	 * @param	timeToLive	shelf life in minutes
	 * @param	contentType	mime type
	 */
	public ObjectDestination( String host, int port, String className, String dn,
            String runtimeName, int timeToLive, String contentType )
	{
		this.className = className;
		this.dn = dn;
		this.host = host;
		this.port = port;
		this.runtimeName = runtimeName;
		this.contentType = contentType;
		this.timeToLive = timeToLive;
	}

	/**
	 * Identifies objects this delivery channel can support.
	 *
	 * @return	null if the object should be delivered remotely (DN)
	 */
	public String getClassName()
	{
		return this.className;
	}

    /**
     * Get the DN of the service destination.
     *
     * @return	distinguished name from configuration
     */
    public String getDn()
    {
        return this.dn;
    }

    /**
     * Get the destination delivery channel runtime name.
     *
     * @return	channel name
     */
    public String getRuntimeName()
    {
        return this.runtimeName;
    }

	/**
	 * Get host and port for the delivery channel.
	 *
	 * @return	host name or address
	 */
	public String getHost()
	{
		return this.host;
	}

	/**
	 * Get host and port for the delivery channel.
	 *
	 * @return	port number
	 */
	public int getPort()
	{
		return this.port;
	}

	/**
	 * The contentType is of the MIME representation of data.
	 *
	 * @return	content type
	 */
	public String getContentType()
	{
		return this.contentType;
	}

	/**
	 * Set the expire time for when this node should become stale.
	 */
	public void setTimeToLive()
	{
		if( timeToLive != 0 )
		{
			// this is in min
			long ttl = timeToLive * 60000;
			long time = System.currentTimeMillis();

			this.expireTime = time + ttl;
		}
		else
			expireTime = 0;
	}

	/**
	 * Get the time at which this destination expires.
	 *
	 * @return	expire time in milliseconds, 0 if it never expires
	 */
	public long getTimeToLive()
	{
		return this.expireTime;
	}

	/**
	 * Return true if this node has not expired yet.
	 *
	 * @return	true if zero expire time or expire time not reached
	 */
	public boolean stillFresh()
	{
		// makeStale sets -1, which is never greater than the current time, so it is stale
		// permanently.
		if( expireTime == 0 || expireTime > System.currentTimeMillis() )
			return true;
		else
			return false;
	}

	/**
	 * Flag this service channel as un-usable.
	 */
	public void makeStale()
	{
		this.expireTime = -1;
	}

	/**
	 * Two destinations are equal if they represent the same information.  They
	 * may differ only by age.
	 *
	 * @param	obj	object to compare
	 * @return	true if this service identifies the same delivery channel
	 */
	@Override
    public boolean equals( Object obj )
	{
		// Ignores dn, contentType and TTL, so destinations differing only in these collide in a
		// Set.
		if( !(obj instanceof ObjectDestination) )
			return false;

		ObjectDestination rhs = (ObjectDestination)obj;

		// one is local and the other remote
		if( this.runtimeName != null ) 
        {
			if( !this.runtimeName.equals( rhs.runtimeName ) )
				return false;
		}
		else if( rhs.runtimeName != null )
			return false;

		// one is done remotely and the other locally
		if( this.host != null )
		{
			if( !this.host.equalsIgnoreCase( rhs.host ) ||
				this.port != rhs.port )
				return false;
		}
		else if( rhs.host != null )
			return false;

		// one is done locally and the other remotely
		if( this.className != null )
			return this.className.equals( rhs.className );

		return rhs.className == null;
	}

	/**
	 * An object should return the same hash code over time to remain compliant
	 * with the contract.
	 * @return	object hash code
	 */
	@Override
    public int hashCode()
	{
		// Built from the same fields equals compares; host case is folded here because equals
		// ignores it, so hosts differing only in case hash the same.
		StringBuffer buf = new StringBuffer();

        if( runtimeName != null )
            buf.append( runtimeName );

		if( host != null )
			buf.append( host.toLowerCase( java.util.Locale.ROOT ) ).append( port );

		if( className != null )
			buf.append( className );

		return buf.toString().hashCode();
	}

	/**
	 * Description of the object for debugging.
	 * @return destination details
	 */
	@Override
    public String toString() 
    {
		StringBuffer sb = new StringBuffer();
		sb.append( "ObjectDestination Host=" )
		  .append( host )
		  .append( ", Port=" )
		  .append( port )
		  .append( ", ClassName=" )
          .append( className )
		  .append( ", DN=[" )
          .append( dn )
		  .append( "], RuntimeName=" )
          .append( runtimeName );

		if( host != null )
			sb.append( ", ContentType=" )
		      .append( contentType );

		sb.append( ", TTL=" )
            .append( timeToLive )
		  .append( ", Expire=" )
            .append( expireTime )
		  .append( ", Now=" )
            .append( System.currentTimeMillis() );

		return sb.toString();
	}
}
