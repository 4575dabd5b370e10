/*
 * Callback that receives an incoming test message together with its connector and returns a
 * boolean result.
 */
package com.lorlevik.granitex.connector.service;

import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.GxTestMessage;

public interface ITestMessageProcessEvent {
	
	public boolean onTestMessageProcess(GxTestMessage incomingMessage, GxRemoteConnector conn);
}
