/*
 * Binds a connector to the current thread so code deeper in a call can fetch it without passing it
 * along; startExecution sets it and completeExecution clears it, on the same thread. The listener
 * helpers do nothing when no connector is bound.
 */
package com.lorlevik.granitex;

import com.lorlevik.granitex.base.IFinishConnectorListener;
import com.lorlevik.granitex.connector.GxRemoteConnector;

public class ContextManager
{
	private static final ThreadLocal<GxRemoteConnector> ConnectorContext = new ThreadLocal<>();

	public static void startExecution(GxRemoteConnector connector)
	{
		ConnectorContext.set(connector);
	}

	public static void completeExecution()
	{
		// remove drops the thread's entry, so a reused thread keeps no stale connector.
		ConnectorContext.remove();
	}

	public static GxRemoteConnector getCurrentConnector()
	{
		return ConnectorContext.get();
	}

	public static void addConnectorListener(IFinishConnectorListener listener)
	{
		GxRemoteConnector connector = getCurrentConnector();
		if(connector != null)
			connector.addFinishListener(listener);
	}

	public static void removeConnectorListener(IFinishConnectorListener listener)
	{
		GxRemoteConnector connector = getCurrentConnector();
		if(connector != null)
			connector.removeFinishListener(listener);
	}

	public static void removeAllConnectorListeners()
	{
		GxRemoteConnector connector = getCurrentConnector();
		if(connector != null)
			connector.removeAllFinishListeners();
	}
}
