/*
 * Registry of IoT server connection factories that gives every server it creates the same software
 * repository registry. Each added factory gets this registry as its server initializer, and
 * onServerCreate passes the shared repository registry to the new server.
 */
package com.lorlevik.ac.iot;

import com.lorlevik.ac.net.ACServerConnectionFactory;
import com.lorlevik.ac.net.ACServerConnectionFactoryRegistry;
import com.lorlevik.ac.net.ACServerInitializationMixin;
import com.lorlevik.ac.swr.SwrRepositoryRegistry;

public class IotServerRegistry
	extends
	ACServerConnectionFactoryRegistry<IotServer<?>,IotException>
	implements
	ACServerInitializationMixin<IotServer<?>, IotException>
{
	private final SwrRepositoryRegistry softwareRepositoryRegistry;
	
	public IotServerRegistry(
		SwrRepositoryRegistry softwareRepositoryRegistry
		)
	{
		this.softwareRepositoryRegistry = softwareRepositoryRegistry;
	}
	
	/**
	 * Uses a new, empty repository registry.
	 */
	public IotServerRegistry()
	{
		this(new SwrRepositoryRegistry());
	}
	
	public SwrRepositoryRegistry	getSoftwareRepositoryRegistry()
	{
		return this.softwareRepositoryRegistry;
	}
	
	@Override
	public synchronized void addFactory(ACServerConnectionFactory<? extends IotServer<?>, IotException> factory)
	{
		super.addFactory(factory);
		// Lets the factory call onServerCreate for the servers it builds.
		factory.setServerInitializer(this);
	}

	@Override
	public void onServerCreate(IotServer<?> server) throws IotException
	{
		// Every server created this way shares one repository registry.
		server.useSoftwareRepositoryRegistry(this.softwareRepositoryRegistry);
	}
	
}
