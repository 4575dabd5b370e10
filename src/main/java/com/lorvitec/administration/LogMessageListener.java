/*
 * Callback interface that receives one log message string at a time.
 */
package com.lorvitec.administration;

public interface LogMessageListener {
	public void log(String message);
}
