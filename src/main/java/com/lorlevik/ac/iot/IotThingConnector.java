package com.lorlevik.ac.iot;

import com.lorlevik.ac.swr.SwrDigitalTwinDefinition;

import java.util.Collection;
import java.util.Date;

/**
 * Open connection to one thing of an IoT server; the server keeps one per thing and counts its
 * connects. The server-specific subclass reads, pushes and follows the thing's properties.
 */
public abstract class IotThingConnector<SERVER extends IotServer<SERVER>>
	extends
		IotConnected<SERVER>
	implements
		IotThingIds<SERVER>
{
	private final IotThingIds<SERVER>	ids;
	/**
	 * Counts connect calls not yet matched by a disconnect. The connection is open while this
	 * count is above zero.
	 */
	private int							connectCount = 0;

	protected IotThingConnector(SERVER server, IotThingIds<SERVER> ids)
	{
		super(server);
		this.ids = ids;
	}

	@Override
	public String getIdentifier()
	{
		return ids.getIdentifier();
	}

	@Override
	public String getName()
	{
		return ids.getName();
	}

	@Override
	public SwrDigitalTwinDefinition<?> getDefinition()
	{
		return ids.getDefinition();
	}

	/**
	 * Opens the connection on the first call; every call owes a matching disconnect.
	 */
	public synchronized void connect() throws IotException
	{
		if (connectCount == 0)
		{
			// If open throws, the count stays at zero, so the next connect tries to open again.
			open();
		}
		connectCount++;
	}

	/**
	 * The last matching call closes the connection and drops it from the server's cache.
	 */
	public void disconnect()
	{
		synchronized (this)
		{
			// A disconnect at zero does nothing. Otherwise only the call that brings the count
			// down to zero goes on to close.
			if (connectCount == 0 || --connectCount > 0)
			{
				return;
			}
			close();
		}
		// Removal from the server happens outside this connector's lock.
		getServer().removeThingConnector(this);
	}

	public synchronized boolean isConnected()
	{
		return connectCount > 0;
	}

	protected abstract void open() throws IotException;

	/**
	 * Closes the connection to the thing at once, whatever the connect count.
	 */
	public synchronized void close()
	{
		// After close, isConnected is false and later disconnects return at once. Close alone does
		// not remove the connector from the server.
		connectCount = 0;
		closeConnection();
	}

	protected abstract void closeConnection();

	public abstract Object getProperty(String name) throws IotException;

	public abstract Collection<IotProperty> getProperties(Collection<String> names) throws IotException;

	/**
	 * The values the server holds for the names at the given time, without asking the thing.
	 */
	public abstract Collection<IotProperty> getCachedProperties(Date timestamp, Collection<String> names) throws IotException;

	public abstract void pushProperties(Date timestamp, Collection<IotProperty> properties) throws IotException;

	public abstract IotThing.PropertiesSubscription addPropertiesSubscription(Collection<String> names, IotThing.PropertiesListener listener) throws IotException;

	public abstract void removePropertiesSubscription(IotThing.PropertiesSubscription subscription) throws IotException;
}
