package wt.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.rmi.server.UnicastRemoteObject;

import org.junit.jupiter.api.Test;

/**
 * An RMIServer exports itself when made; its stub calls it over RMI on this machine. The export goes
 * through sun.rmi.server, which the VM must export to unnamed modules (--add-exports), and uses the
 * remote class's stub class (as rmic made them; written out here).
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

    /** The stub of EchoServer, in the form rmic generates. */
    public static final class EchoServer_Stub extends RemoteStub implements Echo {
        private static final long serialVersionUID = 2;
        private static final Method ECHO;
        private static final long ECHO_HASH;

        static {
            try {
                ECHO = Echo.class.getMethod("echo", String.class);
                // RMI identifies the called method by this hash, so it is computed the same way
                // the server side does rather than written in as a constant.
                ECHO_HASH = (Long) Class.forName("sun.rmi.server.Util").getMethod("computeMethodHash", Method.class)
                        .invoke(null, ECHO);
            } catch (ReflectiveOperationException e) {
                // A failed reflective lookup makes loading the stub class fail as a whole.
                throw new ExceptionInInitializerError(e);
            }
        }

        public EchoServer_Stub(RemoteRef ref) {
            super(ref);
        }

        public String echo(String s) throws RemoteException {
            try {
                return (String) ref.invoke(this, ECHO, new Object[] { s }, ECHO_HASH);
            } catch (RuntimeException | RemoteException e) {
                // RuntimeException and RemoteException pass unchanged; any other checked exception
                // is not declared by echo, so it is wrapped.
                throw e;
            } catch (Exception e) {
                throw new UnexpectedException("undeclared checked exception", e);
            }
        }
    }

    @Test
    void exportAndCall() throws Exception {
        Module rmi = ModuleLayer.boot().findModule("java.rmi").get();
        // Skips the test, rather than failing it, when the VM runs without the export.
        assumeTrue(rmi.isExported("sun.rmi.server", RMIServer.class.getModule()),
                "needs --add-exports java.rmi/sun.rmi.server=ALL-UNNAMED");
        EchoServer server = new EchoServer();
        try {
            Echo stub = (Echo) server.getStub();
            assertEquals("echo:x", stub.echo("x"));
        } finally {
            // Force true unexports even with calls in progress, so a failed assertion does not
            // leave the object exported.
            UnicastRemoteObject.unexportObject(server, true);
        }
    }
}
