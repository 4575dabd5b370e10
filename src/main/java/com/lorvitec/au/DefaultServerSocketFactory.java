package com.lorvitec.au;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * A plain TCP server socket on the port, on all addresses.
 */
public class DefaultServerSocketFactory implements ServerSocketFactory
{
    /**
     * serviceName is ignored. Binds the port on every local address.
     */
    public ServerSocket createServerSocket(String serviceName, int port) throws IOException
    {
        return new ServerSocket(port);
    }
}
