package com.lorlevik.granitex.connector;

import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsMainRegisterTable;
import com.lorlevik.granitex.connector.service.IConnectionAcceptedEvent;
import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.logger.Loggable;
import com.lorlevik.granitex.usxobject;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Optional;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * GxRemoteSessionManager manages connectors.
 */
public class GxRemoteSessionManager extends Loggable 
{

	public final static int NOT_YET_DEFINED = -1;
	/**
	 * Not referenced in the shown code.
	 */
	private static final int InitialCapacity = 15;
	public static final int CorePoolSize = 10;
	public static boolean LogTaskProcessing = true;
	
	/** Singleton */
	private static GxRemoteSessionManager SessionManager;
	
	/** For the instant lookup maps are used*/
	private HashMap<String, HashSet<GxRemoteConnector>> mConnectors;
	
	/** Executor running remote method calls */
	private ScheduledThreadPoolExecutor mTaskExecutor;
	
	/** Remote connector listener */
	private RemoteConnectionSelector mSelectableListener;
	
	/**
	 * Instantiates a new session manager.
	 */
	private GxRemoteSessionManager(FileLogger logger)
	{
		super(logger);
		mConnectors = new HashMap<String, HashSet<GxRemoteConnector>>();
	}
	
	/**
	 * Gets the session manager.
	 *
	 * @return the session manager
	 */
	public static synchronized GxRemoteSessionManager getSessionManager(FileLogger logger)
	{
		// Only the logger of the first call is used; later loggers are ignored.
		if(SessionManager == null)
		{
			SessionManager = new GxRemoteSessionManager(logger);
		}
		return SessionManager;
	}
	
	/**
	 * Gets the session manager.
	 *
	 * @return the session manager
	 */
	public static GxRemoteSessionManager getSessionManager()
	{
		return getSessionManager(null);
	}
	
	/**
	 * Adds the remote connector.
	 */
	public synchronized void addRemoteConnector(GxRemoteConnector remConnector)
	{
		RegistryTableId sessionId = remConnector.getSessionId();
		// Connectors without a known session id are not tracked.
		if((sessionId != null) && (sessionId != RegistryTableId.UnknownId))
		{
			// Several connectors can share a session, so each session id maps to a set.
			HashSet<GxRemoteConnector> conList = mConnectors.get(sessionId.toString());
			if(conList == null)
			{
				conList = new HashSet<GxRemoteConnector>();
				mConnectors.put(sessionId.toString(), conList);
			}
			if(!conList.add(remConnector))
			{
				logDebug("Connector %s has been added previously", sessionId.toString());
			}
		}
	}
	
	/**
	 * Removes the remote connector.
	 *
	 * @param connector the connector
	 */
	public synchronized void removeRemoteConnector(GxRemoteConnector connector)
	{
		if(connector != null)
		{
			RegistryTableId connectorId = connector.getSessionId();
			HashSet<GxRemoteConnector> connectorList = mConnectors.get(connectorId.toString());
			if(connectorList != null)
			{
				connectorList.remove(connector);
				// Once a session's last connector is removed, its registry table is also removed
				// from the main registry.
				if(connectorList.size() == 0)
				{
					mConnectors.remove(connectorId.toString());
					UsMainRegisterTable mainRegistry = UsMainRegisterTable.getInstance(usxobject.getRegistryTable());
					mainRegistry.removeRegisteredTable(connectorId);
				}
			}
		}
	}
	
	/**
	 * Gets the remote connector for the given sessionId
	 * @param sessionId
	 * @return a connector of the session, or null if there is none
	 */
	public synchronized GxRemoteConnector getRemoteConnector(RegistryTableId sessionId)
	{
		if(sessionId == null)
		{
			return null;
		}
		HashSet<GxRemoteConnector> connectorSet = mConnectors.get(sessionId.toString());
		if(connectorSet != null)
		{
			// Any connector of the session can be returned; which one is not defined.
			Optional<GxRemoteConnector> connector = connectorSet.stream().findAny();
			if(connector.isPresent())
			{
				return connector.get();
			}
		}
		return null;
	}
	
	public void reportDeletedObject(RegistryTableId remoteTableId, long objId)
	{
		// The set is copied under the lock, like the other methods that read mConnectors; the
		// connectors are called outside it, as terminate() locks a connector before this manager.
		HashSet<GxRemoteConnector> connectorSet;
		synchronized(this)
		{
			connectorSet = mConnectors.get(remoteTableId.toString());
			if(connectorSet != null)
			{
				connectorSet = new HashSet<GxRemoteConnector>(connectorSet);
			}
		}
		if(connectorSet != null)
		{
			connectorSet.stream().forEach(connector -> connector.addDeletedObjectId(objId));
		}
	}
	
	public void addRemoteConnector(GxRemoteConnectorBlockingServer connector)
	{
		connector.setLogger(getLogger());
		addRemoteConnector((GxRemoteConnector)connector);
		// The connector is registered before it starts, so it can be found as soon as it runs.
		connector.start();
	}

	/**
	 * Creates new connector for client socket
	 * @param clientSocket
	 */
	public void addRemoteConnector(Socket clientSocket)
	{
		GxRemoteConnectorBlockingServer connector = 
				new GxRemoteConnectorBlockingServer(clientSocket, this);
		logInfo("Created remote connection: " + 
				clientSocket.getInetAddress() +":" + clientSocket.getPort());
		addRemoteConnector(connector);
	}
	
	/**
	 * @param connector
	 * @throws IOException 
	 */
	public void addRemoteConnector(GxRemoteConnectorNIOServer connector) throws IOException 
	{
		if(mSelectableListener == null)
		{
			// Port 0 lets the system pick a free port.
			startRemoteConnectorListener(0, null);
		}
		mSelectableListener.addConnector(connector);
	}
	
	/**
	 * Starts the remote connector listener thread
	 * @param portNum port number to bind to.
	 * @throws IOException 
	 */
	public void startRemoteConnectorListener(int portNum, IConnectionAcceptedEvent onConnectionStartHandler)
			throws IOException
	{
		if(mSelectableListener == null)
		{
			mSelectableListener = new RemoteConnectionSelector(
					portNum, this, 5, getLogger(), onConnectionStartHandler);
			mSelectableListener.startListener();
			logInfo("Started new thread for RemoteConnectorListener on port " + 
					mSelectableListener.getLocalPort());
		}
	}

	/**
	 * Starts the remote connector listener thread
	 * @param portNum port number to bind to.
	 * @throws IOException
	 */
	public void startRemoteConnectorListener(int portNum) throws IOException
	{
		startRemoteConnectorListener(portNum, null);
	}
	
	/**
	 * @return local port number on which selectable listener is running.
	 */
	public int getLocalPort()
	{
		if(mSelectableListener != null)
		{
			return mSelectableListener.getLocalPort();
		}
		return 0;
	}
	
	/**
	 * Adds a new remote method call to be exectuted
	 *
	 * @param methodCall the method call
	 * @throws InterruptedException
	 */
	public void addTaskToExecute(GxRemoteMethodCall methodCall) throws InterruptedException
	{
		/*
		 * Wrap the method call in a caller and run it on the task executor.
    	 */
		GxRemoteMethodCaller task = new GxRemoteMethodCaller(methodCall, 
								LogTaskProcessing ? getLogger() : null);
		// The executor is created when the first task arrives, and this check is not synchronized.
		if(mTaskExecutor == null)
		{
			/*
			 * Create the executor
			 */
			mTaskExecutor = new ScheduledThreadPoolExecutor(GxRemoteSessionManager.CorePoolSize);
			logDebug("Task Executor created");
		}
		mTaskExecutor.execute(task);
	}
}
