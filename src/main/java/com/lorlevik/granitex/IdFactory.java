/*
 * Computes one 64-bit id per JVM at class load from the local host address and the port of a
 * server socket bound to any free port; -1 marks failure.
 */
package com.lorlevik.granitex;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class IdFactory
{
    protected static ServerSocket JVMSocket;

    public static long UniqueJVMId;

    static
    {
        try
        {
            JVMSocket = new ServerSocket(0);
            UniqueJVMId = buildId(InetAddress.getLocalHost(), JVMSocket.getLocalPort());
        }
        catch (IOException ex)
        {
            UniqueJVMId = -1;
            ex.printStackTrace();
        }
    }

    public static long buildId( InetAddress inetAddr, int port )
    {
        byte addr[] = inetAddr.getAddress();

        long id = 0;
        for(int i=0; i<4; ++i)
        {
            id = (id | (addr[i] & 0xFF)) << 8;
        }

        id = (id << 24) | (long)port;

        return id;
    }

    public static RegistryTableId generateRegistryTableUniqueId(UsInterfaceRegistryTable regTable)
            throws IOException
    {
        // Each registry table gets a random UUID
        return new RegistryTableId();
    }
}
