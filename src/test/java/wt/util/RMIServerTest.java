package wt.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.junit.jupiter.api.Test;

/**
 * An RMIServer exports itself when made; its stub calls it over RMI on this machine. The export goes
 * through sun.rmi.server, which the VM must export to unnamed modules (--add-exports).
 */
public class RMIServerTest {

    public interface Echo extends Remote {
        String echo(String s) throws RemoteException;
    }

    static class EchoServer extends RMIServer implements Echo {
        EchoServer() throws RemoteException {
            super("127.0.0.1", 0);
        }

        public String echo(String s) {
            return "echo:" + s;
        }
    }

    @Test
    void exportAndCall() throws Exception {
        Module rmi = ModuleLayer.boot().findModule("java.rmi").get();
        assumeTrue(rmi.isExported("sun.rmi.server", RMIServer.class.getModule()),
                "needs --add-exports java.rmi/sun.rmi.server=ALL-UNNAMED");
        EchoServer server = new EchoServer();
        try {
            Echo stub = (Echo) UnicastRemoteObject.toStub(server);
            assertEquals("echo:x", stub.echo("x"));
        } finally {
            UnicastRemoteObject.unexportObject(server, true);
        }
    }
}
