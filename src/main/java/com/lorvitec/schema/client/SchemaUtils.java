package com.lorvitec.schema.client;

import com.lorvitec.connector.IeConnectionSpec;
import com.lorvitec.connector.IeManagedConnectionFactory;
import com.lorvitec.schema.SchemaObject;

import java.security.Principal;
import java.util.Hashtable;
import java.util.Locale;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;

/**
 * Schema generation service
 * <P>
 * This object provides applications with the ability to generate schemas
 * on the server and then cache them locally to avoid unnecessary calls
 * to the server.
 * <P>
 * Although the schema objects are cached on the client-side, it is
 * necessary to call querySchema each time a reference to the object is
 * needed in order to assure that the schema is refreshed on the client if
 * it has expired.
 * <P>
 * Because the eventual generation of schema is handled on the server, it
 * is necessary to set at least the following properties prior to calling
 * any of the methods of this class:
 * <OL>
 *   <LI> endpoint - SOAP server end point
 *   <LI> generator - The type of generator used to generate the schema
 * </OL>
 * Additionally, we recommend that you also provide the following:
 * <OL>
 *   <LI> user - The user name used to validate on the server
 *   <LI> password - The password used to validate on the server
 * </OL>
 * If the "locale" is needed for internationalization it also is required.
 **/
public class SchemaUtils {
	/**
	 * Cache key used in place of a null locale, so queries without a locale share one slot per
	 * type.
	 */
	private final static String NULL = "NULL";

	/**
	 * Pairs a cached schema with the time it was stored; expiry is judged against the static
	 * timeToLive when read, not when stored.
	 */
	class CacheEntry
	{
		SchemaObject schema;
		long creationTime;

		CacheEntry(SchemaObject schema)
		{
			this.schema = schema;
			// The creation time is taken when the entry is built, after the server call, so the
			// time to live counts from arrival.
			creationTime = System.currentTimeMillis();
		}
	}

	//We will cache information based on type name and locale.
	//The cache is 2 levels.  Top level is indexed by type name.
	//The second level is indexed by locale name.  The second level is the
	//real schema store.
	private static Hashtable schemaCache = new Hashtable(5);

	//The time to live in milliseconds.
	private static long timeToLive = 15 * 60 * 1000;

	private String endpoint;
	private String generator;

	private ConnectionFactory cxFactory;
	private IeManagedConnectionFactory managedCxFactory = null;
	private IeConnectionSpec cxSpec;

	public SchemaUtils()
	{
		this.generator = null;
		this.endpoint = null;
		this.cxSpec = new IeConnectionSpec();
		this.cxFactory = null;
	}

	public SchemaUtils(ConnectionFactory cxFactory)
	{
		this();
		this.cxFactory = cxFactory;
	}

	/**
	 * Sets the value of the amount of time that each schema will remain
	 * in the cache before being refreshed.  This will be a global value
	 * for all instances.
	 *
	 * @param millis The amount of time between refreshes of schema.
	 **/
	public static void setTimeToLive(long millis)
	{
		// Applies at once to all entries already cached, since expiry is computed on each read;
		// zero or a negative value makes every lookup go to the server.
		timeToLive = millis;
	}

	/**
	 * Gets the value of the amount of time that each schema will remain
	 * in the cache before being refreshed for all instances of this class.
	 *
	 * @return The amount of time between refreshes of schema in milliseconds.
	 **/
	public static long getTimeToLive()
	{
		return timeToLive;
	}

	/**
	 * A required property that identifies the SOAP end point Webject
	 * that is called to obtain the schema definition.  This identifies
	 * the host name of the SOAP client as well as the context root of
	 * the SOAPServlet.
	 **/
	public void setEndpoint(String endpoint)
	{
		this.endpoint = endpoint;
		// Reuses one managed factory, so later endpoint changes only replace its ConnectionURL
		// property.
		if (managedCxFactory == null)
			managedCxFactory = new IeManagedConnectionFactory();
		managedCxFactory.setConnectionProperty("ConnectionURL", this.endpoint);
		try {
			cxFactory =
				(ConnectionFactory)managedCxFactory.createConnectionFactory();
		}
		catch (ResourceException resourceException)
		{
			// A failure here is only printed; cxFactory keeps its previous value, which is null if
			// no endpoint was set before, and querySchema then throws NullPointerException.
			resourceException.printStackTrace(System.err);
		}
	}

	public String getEndpoint()
	{
		return this.endpoint;
	}

	/**
	 * An optional property that identifies the user name that is used to
	 * validate to the server.
	 **/
	public void setUser(String user)
	{
		cxSpec.setUserName(user);
	}

	public String getUser()
	{
		return cxSpec.getUserName();
	}

	/**
	 * The password used to validate to the server.  This parameter is only
	 * required if setUser is set.
	 **/
	public void setPassword(String password)
	{
		cxSpec.setPassword(password);
	}

	public String getPassword()
	{
		return cxSpec.getPassword();
	}

	/**
	 * An optional property that identifies the name of the class that
	 * is used to generate the schema definitions, for example
	 * com.lorvitec.schema.LDAPGenerator.
	 **/
	public void setGenerator(String generator)
	{
		this.generator = generator;
	}

	public String getGenerator()
	{
		return this.generator;
	}

	/**
	 * An optional property that identifies the locale of the host machine
	 * that is needed for internationalized labels.  This is used to construct
	 * a key for both the cache and the call to the server.  Any schema
	 * retrieved with this utility will be locale specific.
	 **/
	public void setLocale(Locale locale)
	{
		cxSpec.setLocale(locale);
	}

	public Locale getLocale()
	{
		return cxSpec.getLocale();
	}

	/**
	 * Sets the authenticated user that is passed along with calls to
	 * querySchema.
	 **/
	public void setAuthUser(Principal authUser)
	{
		cxSpec.setAuthUser(authUser);
	}

	public Principal getAuthUser()
	{
		return cxSpec.getAuthUser();
	}

	/**
	 * Constructs a new or retrieves a cached schema for the specified type.
	 *
	 * @param type The full id, if there is one, of the Windchill type
	 **/
	public SchemaObject querySchema(String type)
	throws Exception
	{
		Locale locale = cxSpec.getLocale();
		// Example: Locale.US gives the key "en_US", and no locale gives "NULL".
		String localeName = (locale == null) ? NULL : locale.toString();

		synchronized (schemaCache)
		{
			//Then attempt to retrieve the schema from the cache.
			CacheEntry cacheEntry = null;
			Hashtable localeCache = (Hashtable)schemaCache.get(type);
			if (localeCache != null)
				cacheEntry = (CacheEntry)localeCache.get(localeName);

			//If there is a cached schema, and it hasn't been cached too
			//long then use it.  Otherwise remove the schema from the cache.
			if (cacheEntry != null)
			{
				// An entry is stale once its age reaches timeToLive; with the default 15 * 60 *
				// 1000 = 900000 ms, an entry stored at t is refreshed from t + 900000 on.
				if (System.currentTimeMillis() >=
					(cacheEntry.creationTime + timeToLive))
					localeCache.remove(localeName);

				else
					return cacheEntry.schema;
			}
		}

		//If we reach this point then we didn't have a cached or an
		//appropriate cached entry.  Call to the server for an object
		Connection cx = cxFactory.getConnection(cxSpec);
		SchemaObject object;
		try {
			object =
				(new ConnectorDAO(cx, cxFactory.getRecordFactory()))
				.querySchema(type, generator);
		}
		finally
		{
			// The connection is closed even if querySchema throws.
			cx.close();
		}

		//Add the object to the cache
		synchronized (schemaCache)
		{
			// A null result is returned but not cached, so the next call asks the server again.
			if (object != null)
			{
				Hashtable localeCache = (Hashtable)schemaCache.get(type);
				if (localeCache == null)
				{
					// The type level is created on first use; each locale map starts small because
					// most types are queried in one locale.
					localeCache = new Hashtable(1);
					schemaCache.put(type, localeCache);
				}
				localeCache.put(localeName, new CacheEntry(object));
			}
		}

		return object;
	}

	/**
	 * Determines if objectB is a sub-type of objectA, based on the
	 * super-types listed for objectB.
	 *
	 * @param objectA The object that is checked for being the ancestor.
	 *
	 * @param objectB The object being determined as to whether it is
	 * descended from objectA.
	 **/
	public boolean isDescendedFrom(SchemaObject objectA, SchemaObject objectB)
	{
		if (objectA == null || objectB == null)
			return false;

		// getType is assumed non-null for both objects; only the type id and super-type list are
		// checked for null.
		String typeA = objectA.getType().getTypeId();
		if (typeA == null)
			return false;

		//In order to make sure we can compare type ids, we strip off the
		//scheme portion as necessary.
		StringBuffer typeAName = new StringBuffer();
		// The "WCTYPE|" prefix is removed from both sides, so "WCTYPE|a.B" matches a super-type
		// listed as "a.B" and the reverse.
		if (typeA.startsWith("WCTYPE|"))
			typeAName.append(typeA.substring("WCTYPE|".length()));
		else
			typeAName.append(typeA);

		// Only the super-types listed directly on objectB are checked, and a type is not treated
		// as descended from itself unless it lists itself.
		String[] typeBs = objectB.getType().getSuperTypes();
		if (typeBs == null)
			return false;

		//Go through the super-types for objectB and see if any match
		//objectA
		for (int i = 0; i < typeBs.length; i++)
		{
			StringBuffer typeBName = new StringBuffer();
			if (typeBs[i].startsWith("WCTYPE|"))
				typeBName.append(typeBs[i].substring("WCTYPE|".length()));
			else
				typeBName.append(typeBs[i]);

			if (typeBName.toString().equals(typeAName.toString()))
				return true;
		}

		return false;
	}
}
