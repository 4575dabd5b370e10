/*
 * Opens a plain TCP client socket to the given host and port; the service name plays no part.
 */
package com.lorvitec.au;

import java.io.IOException;
import java.net.Socket;

/**
 * Plain TCP client sockets.
 */
public class DefaultSocketFactory implements SocketFactory
{
    public Socket createSocket(String serviceName, String host, int port) throws IOException
    {
        return new Socket(host, port);
    }
}
