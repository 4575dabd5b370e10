package com.lorlevik.granitex.connector;

import java.net.Socket;

/**
 * This class is used to implement client-side communication channel between server and GX client.
 * <p>
 * Both client and server sides of the connection are capable to send requests to each other. Each request is handled on opposite
 * side of the connection, having request identifier, and it means that particular object on other side is requested to invoke
 * specified method with specified parameters. Calling side waits until method connector is invoked, associated result or error
 * message are sent back to the calling side and passed to waiting thread.
 * <p>
 * You may use this class in order to create GX-based client application.
 */
public class GxRemoteConnectorClientMT extends GxRemoteConnectorBlockingServer {

	/**
	 * Creates client-side GxRemoteConnectorClientMT object, connected to specified socket. This connected socket should be ready
	 * for immediate use (connect() must have been called for this socket, etc.)
	 */
	public GxRemoteConnectorClientMT(final Socket socket, GxRemoteSessionManager sm, long initTimeout) throws Exception {
		// initConnection runs before registration, so the session manager only sees connectors
		// whose handshake succeeded; if init throws, the connector is never added.
		super(socket, sm, initTimeout);
		initConnection();
		// The session manager is optional; without it the connector works but is not registered
		// anywhere.
		if (sm != null) {
			sm.addRemoteConnector(this);
		}
	}

	public GxRemoteConnectorClientMT(final Socket socket, GxRemoteSessionManager sm) throws Exception {
		// An init timeout of 0 is passed to the superclass when none is given.
		this(socket, sm, 0);
	}

	public GxRemoteConnectorClientMT(final String hostname, final int portNum, GxRemoteSessionManager sm, long initTimeout) throws Exception {
		this(new Socket(hostname, portNum), sm, initTimeout);
	}

	public GxRemoteConnectorClientMT(final String hostname, final int portNum, GxRemoteSessionManager sm) throws Exception {
		this(new Socket(hostname, portNum), sm, 0);
	}
	
	/**
	 * Requests are not executed in the reading thread.
	 */
	@Override
	public boolean isExecutedInSameThread() {
		// Incoming requests are handed to other threads, so the reading thread can go on receiving
		// responses while a call runs.
		return false;
	}

}
