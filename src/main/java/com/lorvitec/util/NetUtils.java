/*
 * Collects the addresses of all local network interfaces once, when the class loads, then checks
 * whether a host name resolves to one of them, or whether a host string looks dotted and is not
 * 127.0.0.1.
 */
package com.lorvitec.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class NetUtils
{
    private static final InetAddress[] LOCAL_ADDRS;
   
    /**
     * If listing the interfaces throws an IOException, class initialization fails, and every later
     * use of the class errors.
     */
    static
    {
        try {
            final List addrs = new ArrayList();
            for (Enumeration ifc = NetworkInterface.getNetworkInterfaces(); ifc.hasMoreElements(); ) {
                for (Enumeration adr = ((NetworkInterface) ifc.nextElement()).getInetAddresses(); adr.hasMoreElements(); ) {
                    addrs.add(adr.nextElement());
                }
            }
            LOCAL_ADDRS = (InetAddress[]) addrs.toArray( new InetAddress[addrs.size()]);
        }
        catch (IOException x) {
            throw new ExceptionInInitializerError(x);
        }
    }
   
    public static InetAddress[] getAllLocalAddresses()
    {
        return LOCAL_ADDRS;
    }
   
    public static boolean isLocal(String host) throws UnknownHostException
    {
        // Resolves the name first, so a name that cannot be resolved throws rather than returning
        // false.
        final InetAddress other = InetAddress.getByName(host);
        for (int i = 0; i < LOCAL_ADDRS.length; i++) {
            if (other.equals(LOCAL_ADDRS[i])) {
                return true;
            }
        }
        return false;
    }
   
    public static boolean isFullyQualified(String host)
    {
        if (host == null)
            return false;
        else if (host.indexOf('.') <= 0)
            return false;
        else if ("127.0.0.1".equals(host))
            return false;
       
        return true;
       
    }   
   
}
