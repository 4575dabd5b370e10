package com.lorvitec.au;

import java.io.IOException;
import java.net.Socket;

/**
 * Opens the client sockets to a service; the class is named per host by a property, else
 * DefaultSocketFactory is used.
 */
public interface SocketFactory
{
    /**
     * Returns a socket already connected to host and port. Failures propagate as IOException.
     */
    public Socket createSocket(String serviceName, String host, int port) throws IOException;
}
