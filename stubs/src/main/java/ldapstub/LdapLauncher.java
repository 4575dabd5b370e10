/*
 * Stand-in for the directory service (an LDAP server) from which the task web service
 * (com.lorvitec.IeServlet, through com.lorvitec.au.IEProperties and NamingService) reads its
 * settings and looks up its services. It starts UnboundID's in-memory LDAP server on localhost
 * and loads the LDIF shipped with the settings (the class path resource /ie.ldif, or the file
 * given as second argument). Schema checking is off, since the entries use the service's own
 * object classes (ptcApplicationProperties, ptcApplicationService).
 *
 * Usage: LdapLauncher [port [ldif-file]]   (port 10389 when none is given)
 */
package ldapstub;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldif.LDIFReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

public class LdapLauncher
{
    public static final int DEFAULT_PORT = 10389;

    /** Starts the server on 127.0.0.1 at the given port with the entries of the LDIF. */
    public static InMemoryDirectoryServer start(int port, LDIFReader ldif)
        throws LDAPException, IOException
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=ie");
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
            InetAddress.getByName("127.0.0.1"), port, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.importFromLDIF(true, ldif);
        server.startListening();
        return server;
    }

    /** Starts the server with the LDIF shipped with the settings (/ie.ldif). */
    public static InMemoryDirectoryServer start(int port) throws LDAPException, IOException
    {
        InputStream in = LdapLauncher.class.getResourceAsStream("/ie.ldif");
        if (in == null)
            throw new IOException("resource /ie.ldif not found");
        return start(port, new LDIFReader(in));
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        InMemoryDirectoryServer server = args.length > 1
            ? start(port, new LDIFReader(args[1]))
            : start(port);
        System.out.println("LDAP directory on ldap://localhost:" + server.getListenPort()
            + "/o=ie (" + server.countEntries() + " entries)");
        Thread.currentThread().join();
    }
}
