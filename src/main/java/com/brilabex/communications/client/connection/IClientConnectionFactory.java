/*
 * Opens named connections to a server address; close releases the factory and may be interrupted.
 */
package com.brilabex.communications.client.connection;

import java.net.URI;

/**
 * Opens connections to the server.
 */
public interface IClientConnectionFactory {

	IClientConnection createConnection(String name, URI serverUri, Integer idlePingRate, boolean ignoreSSLErrors) throws Exception;

	void close() throws InterruptedException;
}
