package com.lorlevik.ac.iot;

import com.lorlevik.ac.net.ACServerConnectedUniquelyIdentified;
import com.lorlevik.ac.swr.SwrDigitalTwinDefinition;
import com.lorlevik.ac.swr.SwrException;
import com.lorlevik.ac.swr.SwrRepository;
import com.sm.javax.langx.Strings;
import com.sm.javax.netx.NetUtilities;

import java.net.URI;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Reference to a thing on an IoT server; it can be rebuilt from a URI whose query carries the
 * thing arguments and the arguments of its digital twin definition.
 */
public class IotThing<SERVER extends IotServer<SERVER>>
	extends
		ACServerConnectedUniquelyIdentified<SERVER>
	implements
		IotThingIds<SERVER>
{
	/**
	 * These are query parameter names. getUuidParameters writes them and the URI constructor reads
	 * them, so both must use the same names.
	 */
	public static final String URI_ARG_THING_ID		= "thingId";
	public static final String URI_ARG_THING_NAME	= "thingName";

	/**
	 * Called with the properties of a subscription whenever some of them change on the thing.
	 */
	public interface PropertiesListener
	{
		public void onPropertiesChanged(Date timestamp, Collection<IotProperty> properties);
	}

	/**
	 * Handle of one subscription: the property names it follows and the listener it calls.
	 */
	public static class PropertiesSubscription
	{
		private final Collection<String>	names;
		private final PropertiesListener	listener;

		public PropertiesSubscription(Collection<String> names, PropertiesListener listener)
		{
			this.names = names;
			this.listener = listener;
		}

		public Collection<String> getNames()
		{
			return names;
		}

		public PropertiesListener getListener()
		{
			return listener;
		}
	}

	private final SwrDigitalTwinDefinition<?>	definition;
	private final String						name;
	private final String						identifier;

	@SuppressWarnings("unchecked")
	public IotThing(IotServer<SERVER> server, SwrDigitalTwinDefinition<?> definition, String name, String identifier)
	{
		// Unchecked cast: callers must pass a server that really is of type SERVER.
		super((SERVER)server);
		this.definition = definition;
		this.name = name;
		this.identifier = identifier;
	}

	/**
	 * Reads the thing id and name and the definition arguments from the query of the URI; the
	 * definition belongs to the software repository of the server.
	 */
	@SuppressWarnings("unchecked")
	public IotThing(IotServer<SERVER> server, URI uri) throws SwrException, IotException
	{
		super((SERVER)server);
		Map<String, String> uriArgs = NetUtilities.getQueryParameters(uri);
		// The thing id is required, and a missing or empty thingId rejects the URI. A missing
		// thingName is accepted and leaves name null.
		this.identifier = uriArgs.get(URI_ARG_THING_ID);
		if (Strings.isEmpty(this.identifier))
		{
			throw new IotException("Wrong thing URL format %s", uri);
		}
		this.name = uriArgs.get(URI_ARG_THING_NAME);
		// The definition reads its own arguments from the same query map, so both sets of
		// arguments share one namespace.
		this.definition = createDefinition(server.getSoftwareRepository(), uriArgs);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static SwrDigitalTwinDefinition<?> createDefinition(SwrRepository<?> repository, Map<String, String> uriArgs) throws SwrException
	{
		return new SwrDigitalTwinDefinition(repository, uriArgs);
	}

	@Override
	public String getIdentifier()
	{
		return identifier;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public SwrDigitalTwinDefinition<?> getDefinition()
	{
		return definition;
	}

	@Override
	public String getUuidParameters()
	{
		// Example: id 7 and name pump give "thingId=7&thingName=pump&" followed by the
		// definition's parameters. Values are inserted as given, and a null name is written as the
		// text null.
		return String.format("%s=%s&%s=%s&%s", URI_ARG_THING_ID, identifier, URI_ARG_THING_NAME, name,
				definition.getUuidParameters());
	}
}
