package com.brilabex.communications.client.connection;

/**
 * One open connection to the server, carrying text messages both ways.
 */
public interface IClientConnection {

	/**
	 * Receives the messages that arrive on a connection, and its closing.
	 */
	interface Listener {
		/**
		 * Each message is a whole text. The connection is passed along so one listener can serve
		 * several connections.
		 */
		void onMessage(IClientConnection connection, String message);

		void onClosed(IClientConnection connection);
	}

	String getName();

	boolean isConnected();

	void setListener(Listener listener);

	void send(String message) throws Exception;

	void close();
}
