/*
 * Runs one remote connection over a single TCP socket, with a dedicated thread that reads messages
 * through blocking calls and passes each to the inherited processMessage until the connector is
 * terminated. Constructors either take an already connected socket or open one to a host and port,
 * and the loop only begins once start() is called. Each send and each receive wraps the socket's
 * raw streams in fresh message streams. terminate() runs the base cleanup before closing the
 * socket, and closing it also makes a blocked read fail so the loop can end.
 */
package com.lorlevik.granitex.connector;

import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.io.MessageInputStream;
import com.lorlevik.granitex.io.MessageOutputStream;
import com.lorlevik.granitex.usxobject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Wraps a connection receiving by ServerSocket whenever it is operating
 *   through a TCP/IP Socket by blocking calls to the Socket I/O methods.
 * Contains a separate thread responsible for processing method call requests.
 */
public class GxRemoteConnectorBlockingServer extends GxRemoteConnectorQueuedOpServer implements Runnable {
    protected Socket mSocket;
    protected Thread mThread;

    /**
     * Constructor creates a connector assigned to a client that created connection
         to calling server.
     *
     * @param clientSocket connection to a client that requested remote access
     * @param sm Session manager
     * @param initTimeout initialization timeout
     */
    public GxRemoteConnectorBlockingServer(Socket clientSocket, GxRemoteSessionManager sm, long initTimeout) {
        super (sm, initTimeout);

        mSocket = clientSocket;
        // The thread runs this object's run() but is only created here, so nothing is read from
        // the socket until start() is called.
        mThread = new Thread (this,"Connector_Serving");
        mSManager = sm;
    }

    public GxRemoteConnectorBlockingServer(Socket clientSocket, GxRemoteSessionManager sm) {
        this (clientSocket, sm, 0);
    }

    public GxRemoteConnectorBlockingServer(String host, int port, GxRemoteSessionManager sm, long initTimeout) throws UnknownHostException, IOException {
        // The Socket constructor connects at once, so an unreachable or unresolvable host throws
        // before any connector is built.
        this (new Socket (host, port), sm, initTimeout);
    }

    public GxRemoteConnectorBlockingServer(String host, int port, GxRemoteSessionManager sm) throws UnknownHostException, IOException {
        this (new Socket (host, port), sm);
    }

    public int getLocalPort () {
        return mSocket.getLocalPort();
    }

    /**
     * Waits for remoting message and executes it if such has been received.
     */
    @Override
    public void run() {
        logDebug("Started thread " + toString ());
        // The exit flag is set only by the base terminate(), so every way out of this loop goes
        // through terminate().
        while (!isTerminated()) {            
            GxBaseRemoteMessage msg = null;

            try {
                // After termination a failed read is swallowed and yields null, and so does a
                // missing input stream, which is why msg can still be null below.
                msg = receiveMessage ();
                logDebug ("got message: " + (msg != null ? msg.toString(): "null"));
            }
            catch (CommunicationException sx) {
                // A read failure while still running ends the connector, but once terminated such
                // failures are expected because the socket has been closed.
                if (!isTerminated()) {
                    logError("CommunicationException caught in GxRemoteConnectorServer_i #" + getSessionId() + ". Connector closed.");
                    terminate();
                }
            }

            try {
                if (msg != null)
                    processMessage (msg);

            }
            catch (CommunicationException sx) {
                logError("CommunicationException caught in GxRemoteConnectorServer_i #" + getSessionId() + ". Connector closed.");
                terminate();
            }
            catch (Throwable e) {                
                logError("unable to read or process message", e);
                
                // Other failures, such as an error message re-thrown from the remote side, end the
                // connector only if the socket is closed or socketError classifies the exception
                // as a socket fault; otherwise the loop waits for the next message.
                if (mSocket.isClosed() || GxRemoteConnectorNIOServer.socketError(e)) {
                    logDebug("Socket IO exception: terminating connector.");
                    terminate();
                }
            }
        }

        logDebug("Thread " + toString() + " finished");
    }

    /**
     * Starts the connector thread
     */
    public void start () {
        mThread.start();
    }

    @Override
    public void closeConnection () {
        try {
            // The remote side is told before local teardown, and local termination still happens
            // if that send fails.
            sendMessage (new GxTerminationMessage ());
        }
        catch (CommunicationException ex) {
            logError("failed to send conenction termination message", ex);
        }

        terminate();
    }

    @Override
    public String toString () {
        return "GxRemoteConnectorServer_i - " + mSocket.getInetAddress() + ":" + mSocket.getPort();
    }

    @Override
    protected BinaryOutputStream getOutputStream () {
        try {
            OutputStream outStream = mSocket.getOutputStream();
            // A new framing stream tagged with the local registry table ID is built for every
            // outgoing message.
            MessageOutputStream outMsg = new MessageOutputStream(usxobject.getRegistryTableId (), outStream);
            return new BinaryOutputStream(outMsg);
        }
        catch (IOException e) {
            logError ("failed to open output stream", e);
            return null;
        }
    }

    @Override
    protected BinaryInputStream getInputStream() {
        try {
            InputStream inpStream = mSocket.getInputStream();
            MessageInputStream inpMsg = new MessageInputStream(inpStream);
            BinaryInputStream inp = new BinaryInputStream (inpMsg);
            inp.setConnector(this);
            return inp;
        }
        catch (IOException e) {
            logError ("failed to open input stream", e);
            return null;
        }
    }

    @Override
    public synchronized void terminate () {
        // The base cleanup is skipped on repeat calls, but the socket close here runs every time
        // and is harmless on a socket that is already closed.
        super.terminate();
        try {
            mSocket.close();
        } catch (IOException ex) {
            logError ("failed to close connector's socket", ex);
        }
    }
}
