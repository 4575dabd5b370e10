/*
 * Source of remote method calls to execute; both operations can throw InterruptedException, so
 * callers must handle interruption.
 */
package com.lorlevik.granitex.connector.service;

import com.lorlevik.granitex.connector.GxRemoteMethodCall;

public interface IRemoteTaskSupplier {

	public GxRemoteMethodCall getTaskToExecute() throws InterruptedException;
	
	public void addTaskToExecute(GxRemoteMethodCall task) throws InterruptedException;
}
