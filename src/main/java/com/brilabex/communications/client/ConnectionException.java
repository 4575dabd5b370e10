package com.brilabex.communications.client;

/**
 * The client is not connected to the server, or lost the connection during a request.
 */
public class ConnectionException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by ConnectedThingClient when a call comes before start.
	 */
	public ConnectionException(String message) {
		super(message);
	}
}
