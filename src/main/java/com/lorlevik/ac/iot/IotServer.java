/*
 * Base for an IoT server connection, which hands out shared thing connectors and a software
 * repository. getThingConnector caches one connector per thing identifier and connects it on every
 * request; deleteThing and disconnectServer close connectors and drop them from the cache. The
 * repository is either supplied from outside or connected lazily through a registry at the
 * server's own URI, and only in the latter case does this class disconnect it on release.
 * Subclasses create things and connectors, list and delete things, and clear telemetry and
 * analysis data.
 */
package com.lorlevik.ac.iot;

import com.lorlevik.ac.net.ACServer;
import com.lorlevik.ac.net.ACServerException;
import com.lorlevik.ac.swr.SwrDigitalTwinDefinition;
import com.lorlevik.ac.swr.SwrException;
import com.lorlevik.ac.swr.SwrRepository;
import com.lorlevik.ac.swr.SwrRepositoryRegistry;
import com.sm.javax.utilx.CatcherConsumer;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public abstract class IotServer<SERVER extends IotServer<SERVER>>
	extends ACServer<IotException>
{

	private SwrRepository<?>			softwareRepository;
	/**
	 * True only when getSoftwareRepository connected the repository itself, so a supplied
	 * repository is never disconnected here.
	 */
	private	boolean						releaseSoftwareRepository = false;
	protected SwrRepositoryRegistry		softwareRepositoryRegistry;
	/**
	 * Keyed by thing identifier; guarded by this object's lock.
	 */
	private final HashMap<String, IotThingConnector<SERVER>>	
										connectedThings = new HashMap<>();

	public IotServer(URI serverURI)
	{
		super(serverURI);
	}

	public void useSoftwareRepositoryRegistry(SwrRepositoryRegistry registry)
	{
		this.softwareRepositoryRegistry = registry;
	}

	/**
	 * Any repository this server opened is disconnected before the new one replaces it.
	 */
	public void useSoftwareRepository(SwrRepository<?> repository)
	{
		releaseSoftwareRepository();
		this.softwareRepository = repository;
	}


	public void releaseSoftwareRepository()
	{
		if (releaseSoftwareRepository)
		{
			softwareRepository.disconnect();
			releaseSoftwareRepository = false;
			softwareRepository = null;
		}
	}

	/**
	 * Needs a live connection; without a supplied repository or registry it fails, and a registry
	 * connection failure is wrapped in IotException.
	 */
	public SwrRepository<?> getSoftwareRepository() throws IotException
	{
		assertConnected();
		if (softwareRepository == null)
		{
			if (softwareRepositoryRegistry == null)
			{
				throw new IotException("Software Repository not set");
			}
			try
			{
				softwareRepository = (SwrRepository<?>)softwareRepositoryRegistry.connect(getServerURI());
				releaseSoftwareRepository = true;
			}
			catch (ACServerException e)
			{
				throw new IotException(e);
			}
		}
		return softwareRepository;
	}

	@Override
	protected synchronized void disconnectServer()
	{
		releaseSoftwareRepository();
		// The connectors are copied to a list first, so disconnecting does not iterate the live
		// map.
		connectedThings
					.values()
					.stream()
					.collect(Collectors.toList())
					.forEach(new CatcherConsumer<IotThingConnector<SERVER>>(thing -> thing.disconnect()));
		connectedThings.clear();
		super.disconnectServer();
	}

	public IotThing<?> createThing(SwrDigitalTwinDefinition<?> def) throws IotException
	{
		return createThing(def, null);
	}

	public IotThing<?> createThing(SwrDigitalTwinDefinition<?> def, String name) throws IotException
	{
		return createThing(def, name, null);
	}

	public abstract IotThing<?> createThing(SwrDigitalTwinDefinition<?> def, String name, String sampleSetName) throws IotException;

	public abstract List<IotThing<?>> getTelemetrySources(SwrDigitalTwinDefinition<?> def) throws IotException;

	public abstract void clearTelemetryData(SwrDigitalTwinDefinition<?> def) throws IotException;
	
	/**
	 * A cached connector is closed and removed before the thing is deleted on the server.
	 */
	public synchronized void	deleteThing(IotThing<?> thing) throws IotException
	{
		IotThingConnector<SERVER> connector = connectedThings.get(thing.getIdentifier());
		if (connector != null)
		{
			connector.close();
			removeThingConnector(connector);
		}
		deleteServerThing(thing);
	}

	public synchronized void	clearAnalysisData(IotThing<?> thing) throws IotException
	{
		clearAnalysisDataOfThing(thing);
	}
	
	public abstract List<IotThing<?>> listThings(SwrDigitalTwinDefinition<?>... definitions) throws IotException;
	
	public abstract List<IotThing<?>> listThings() throws IotException;

	public abstract IotThing<?>	getThing(String thingId) throws IotException;
	
	/**
	 * Builds the thing straight from its URI, without calling the abstract getThing by identifier.
	 */
	public	IotThing<?>	getThing(URI uri) throws SwrException, IotException
	{
		return new IotThing<>(this, uri);
	}

	/**
	 * Every call, cached or not, calls connect on the connector. A new connector is stored only
	 * after its connect succeeds.
	 */
	protected synchronized IotThingConnector<SERVER> getThingConnector(IotThingIds<SERVER> ids) throws IotException
	{
		String id = ids.getIdentifier();
		IotThingConnector<SERVER> connector = connectedThings.get(id);
		if (connector == null)
		{
			connector = createThingConnector(ids);
			connector.connect();
			connectedThings.put(id, connector);
		}
		else
		{
			connector.connect();
		}
		return connector;
	}
	
	protected synchronized void removeThingConnector(IotThingConnector<SERVER> connector)
	{
		connectedThings.remove(connector.getIdentifier());
	}
		
	protected abstract IotThingConnector<SERVER> createThingConnector(IotThingIds<SERVER> ids) throws IotException;

	protected abstract void deleteServerThing(IotThing<?> thing) throws IotException;

	protected abstract void clearAnalysisDataOfThing(IotThing<?> thing) throws IotException;
}
