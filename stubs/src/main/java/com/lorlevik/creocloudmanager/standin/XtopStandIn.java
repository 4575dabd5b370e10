/*
 * Stand-in for the CAD system's process ("xtop") that creocloudmanager launches. The CAD system is
 * a host program that is not rebuilt; this plain program takes its place so the manager's code can
 * run: started in server mode (as XTopExecutor does, with ACA_CONTAINER_ID and
 * ACA_PROE_START_LISTENER_PORT set), it opens a granitex connector listener on a free local port,
 * reports that port to the manager's ProeStartListener (version 1 message: version, port, container
 * id) and then serves the connectors that connect to it until one sends the EXIT message. It does
 * no CAD work. It also ends when its standard input is closed, i.e. when the launching process is
 * gone. It is started through a script named as the CAD executable, e.g.
 *   java -cp <classpath> com.lorlevik.creocloudmanager.standin.XtopStandIn "$@"
 */
package com.lorlevik.creocloudmanager.standin;

import com.lorlevik.granitex.connector.GxRemoteSessionManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class XtopStandIn {

    public static void main(String[] args) throws IOException {
        String containerId = System.getenv("ACA_CONTAINER_ID");
        String startListenerPort = System.getenv("ACA_PROE_START_LISTENER_PORT");
        if (containerId == null || startListenerPort == null) {
            System.err.println("XtopStandIn: ACA_CONTAINER_ID and ACA_PROE_START_LISTENER_PORT must be set (server mode)");
            System.exit(2);
        }

        GxRemoteSessionManager sm = GxRemoteSessionManager.getSessionManager();
        sm.startRemoteConnectorListener(0);
        int port = sm.getLocalPort();
        System.out.println("XtopStandIn " + containerId + ": connector listener on port " + port);

        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(startListenerPort));
             DataOutputStream out = new DataOutputStream(socket.getOutputStream())) {
            out.writeInt(1);
            out.writeInt(port);
            out.writeUTF(containerId);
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
