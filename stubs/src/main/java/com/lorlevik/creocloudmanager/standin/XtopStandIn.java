/*
 * Stand-in for the CAD system's process ("xtop") that creocloudmanager launches and that
 * creoanalysisprovider drives. The CAD system is a host program that is not rebuilt; this plain
 * program takes its place so the manager's and the provider's code can run:
 *  - started in server mode (as XTopExecutor does, with ACA_CONTAINER_ID and
 *    ACA_PROE_START_LISTENER_PORT set), it opens an IPC session whose connector listener takes a
 *    free local port, and reports that port to the manager's ProeStartListener (version 1 message:
 *    version, port, container id);
 *  - when a connector from the manager has finished its handshake, it connects to the manager's
 *    development studio as an authoring application (IPCDevelopmentStudio.connect), which is how
 *    the CAD system makes itself known;
 *  - it holds no models and runs no analyses: loading a model reports FAILURE, there is no active
 *    model, and definitions and services are refused with IPCDevelopmentEnvironmentException;
 *  - it ends on the connector's EXIT message, or when its standard input is closed (the launching
 *    process is gone).
 * It is started through a script named as the CAD executable, e.g.
 *   java -cp <classpath> com.lorlevik.creocloudmanager.standin.XtopStandIn "$@"
 */
package com.lorlevik.creocloudmanager.standin;

import com.lorlevik.ac.cloud.base.IPCException;
import com.lorlevik.ac.cloud.base.IPCSession;
import com.lorlevik.ac.ipc.acs.IPCAuthoringApplicationInfo;
import com.lorlevik.ac.ipc.acs.IPCDevelopmentEnvironmentException;
import com.lorlevik.ac.ipc.acs.IPCDevelopmentStudio;
import com.lorlevik.ac.ipc.acs.IPCLoadStatus;
import com.lorlevik.ac.ipc.acs.IPCServiceAuthoringApplication;
import com.lorlevik.ac.ipc.acs.acs_STATICS;
import com.lorlevik.ac.ipc.base.AnalysisCloudSession;
import com.lorlevik.ac.ipc.base.ProcessObject;
import com.lorlevik.ac.ipc.defs.IPCSoftwareConfigurationDefinition;
import com.lorlevik.ac.ipc.svc.IPCService;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.GxRemoteSessionManager;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class XtopStandIn extends ProcessObject implements IPCServiceAuthoringApplication {

    public XtopStandIn(IPCSession session) {
        super(session);
    }

    @Override
    public IPCAuthoringApplicationInfo getAuthoringApplicationInfo() throws CommunicationException {
        return IPCAuthoringApplicationInfo.create();
    }

    @Override
    public IPCService getService(IPCSoftwareConfigurationDefinition softwareConfiguration)
            throws CommunicationException, IPCDevelopmentEnvironmentException {
        throw new IPCDevelopmentEnvironmentException("the stand-in runs no analysis services");
    }

    @Override
    public BLOB extractDefinitionAsNDBLOB(String definitionName)
            throws CommunicationException, IPCDevelopmentEnvironmentException {
        throw new IPCDevelopmentEnvironmentException("the stand-in holds no definition " + definitionName);
    }

    @Override
    public void importDefinitionFromNDBLOB(BLOB ndBlob) throws CommunicationException, IPCDevelopmentEnvironmentException {
        throw new IPCDevelopmentEnvironmentException("the stand-in imports no definitions");
    }

    @Override
    public void importDefinitionFromNDBLOB_Ex(BLOB ndBlob, String defaultSoftwareConfigurationUuid)
            throws CommunicationException, IPCDevelopmentEnvironmentException {
        throw new IPCDevelopmentEnvironmentException("the stand-in imports no definitions");
    }

    @Override
    public void importDefinitionFromBLOB(BLOB ndBlob, String defaultSoftwareConfigurationUuid)
            throws CommunicationException, IPCDevelopmentEnvironmentException {
        throw new IPCDevelopmentEnvironmentException("the stand-in imports no definitions");
    }

    @Override
    public boolean prepareForService() throws CommunicationException {
        return true;
    }

    @Override
    public IPCLoadStatus loadModel(String modelName, anydict options) throws CommunicationException {
        return IPCLoadStatus.FAILURE;
    }

    @Override
    public BLOB getDefinitionOfActiveModel() throws CommunicationException {
        return null;
    }

    @Override
    public boolean clearServiceResources() throws CommunicationException {
        return true;
    }

    /**
     * Makes this application known to the development studio at the other end of the connector.
     */
    private void connectToStudio(GxRemoteConnector connector) {
        try {
            IPCDevelopmentStudio studio = new acs_STATICS(connector).IPCDevelopmentStudio().getInstance();
            studio.connect(this);
            System.out.println("XtopStandIn: connected to the development studio");
        } catch (CommunicationException | IPCDevelopmentEnvironmentException | RuntimeException | Error e) {
            System.out.println("XtopStandIn: failed to connect to the development studio: " + e);
        }
    }

    public static void main(String[] args) throws IOException, IPCException {
        String containerId = System.getenv("ACA_CONTAINER_ID");
        String startListenerPort = System.getenv("ACA_PROE_START_LISTENER_PORT");
        if (containerId == null || startListenerPort == null) {
            System.err.println("XtopStandIn: ACA_CONTAINER_ID and ACA_PROE_START_LISTENER_PORT must be set (server mode)");
            System.exit(2);
        }

        IPCSession session = AnalysisCloudSession.forApp("XtopStandIn").create();
        XtopStandIn application = new XtopStandIn(session);
        // Each connector from the manager gets the studio connection once its handshake is done.
        // The listener may report an accepted connector more than once, hence the set.
        Set<GxRemoteConnector> accepted = ConcurrentHashMap.newKeySet();
        GxRemoteSessionManager.getSessionManager().startRemoteConnectorListener(0, connector -> {
            if (accepted.add(connector)) {
                connector.addStartListener(() -> new Thread(() -> application.connectToStudio(connector), "studio-connect").start());
            }
            return true;
        });
        session.startServer();
        int port = session.getServerPort();
        System.out.println("XtopStandIn " + containerId + ": connector listener on port " + port);

        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(startListenerPort));
             DataOutputStream out = new DataOutputStream(socket.getOutputStream())) {
            out.writeInt(1);
            out.writeInt(port);
            out.writeUTF(containerId);
        } catch (IOException e) {
            // nothing took the report: the session's threads would keep the process running
            System.err.println("XtopStandIn " + containerId + ": cannot report its port: " + e);
            System.exit(1);
        }

        Thread watcher = new Thread(() -> {
            try {
                while (System.in.read() >= 0) {
                    // keep reading until the launching process closes the pipe
                }
            } catch (IOException e) {
                // treated as a closed pipe
            }
            System.out.println("XtopStandIn " + containerId + ": standard input closed, exiting");
            System.exit(0);
        }, "stdin-watcher");
        watcher.setDaemon(true);
        watcher.start();
    }
}
