package com.lorvitec.au;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Opens the server socket a service listens on; the class is named per port by a property,
 * else DefaultServerSocketFactory is used.
 */
public interface ServerSocketFactory
{
    /**
     * Returns a socket already listening on the port. Failures propagate as IOException.
     */
    public ServerSocket createServerSocket(String serviceName, int port) throws IOException;
}
