/*
 * A background thread listens on a server socket for a started process to report back the port it
 * uses for a given container id. The run loop accepts one connection at a time, and each
 * connection begins with an int version. Version 1 carries an int port and a UTF container id. A
 * matching id stores the port, wakes the callers blocked in getProePort and sends success to the
 * reporter. An IOException ends the loop and sends a failure report instead. start must be used
 * rather than run, and close or interrupt end a blocked accept by closing the socket.
 */
package com.lorlevik.creocloudmanager.base;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class ProeStartListener extends Thread implements Runnable {
    public interface ProeServerReporter {
        public void reportSuccess(String containerId, int port);
        public void reportFailure(String containerId, Exception error);
        public default boolean wasRepored() { return false;}; // return true if any report was already performed, but can be false
    }

    private final String mContainerId;
    /**
     * 0 means no matching message has arrived yet; getProePort waits while it is 0.
     */
    private int mProePort = 0;
    /**
     * The port that was actually bound; when the requested port is 0, the system picks a free one,
     * and that port is what gets passed to the started process.
     */
    private int mLocalPort;

    private ServerSocket mServerSocket;

    /**
     * Set true by start, cleared by terminate, by a matching message or by an IOException;
     * terminate takes effect only after the current accept returns.
     */
    private boolean mKeepWorking;

    private ProeServerReporter mReporter;



    public ProeStartListener(String containerId, ProeServerReporter reporter, int port) throws IOException {
        mContainerId = containerId;
        mServerSocket = new ServerSocket(port);

        mReporter = reporter;

        // Read after binding, so a requested port of 0 resolves to the real assigned port.
        mLocalPort = mServerSocket.getLocalPort();
    }

    public ProeStartListener(String containerId, ProeServerReporter reporter) throws IOException {
        // Port 0 lets the system choose any free port; see getLocalPort.
        this(containerId, reporter, 0);
    }

    @Override
    public void start() {
        // Set before the thread starts so the loop in run sees true on its first check; calling
        // run directly would exit at once, because the flag defaults to false.
        mKeepWorking = true;
        super.start();
    }

    public void close() {
        try {
            if ( mServerSocket != null ) {
                mServerSocket.close();
                mServerSocket = null;
            }
        } catch (IOException e) {
        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // accept does not react to an interrupt, so the socket is closed as well, which makes a
        // blocked accept throw and ends the loop with a failure report.
        close();
    }

    public void terminate() {
        mKeepWorking = false;
    }

    @Override
    public void run() {
        while(mKeepWorking) {
            try {
                // Each connection is closed after its message; a message with another container id
                // leaves the loop running to accept the next connection.
                try (Socket socket = mServerSocket.accept()) {
                    if (processConnection(socket)) {
                        mKeepWorking = false;
                        reportSuccess();
                    }
                }

            } catch (IOException e) {
                // Any IOException, whether an unsupported version, a truncated message or a socket
                // closed by close, stops the listener and reports failure.
                mKeepWorking = false;
                reportFailure(e);
            }
        }
        close();
    }

    private boolean processConnection(Socket socket) throws IOException {
        DataInputStream inp = new DataInputStream( new BufferedInputStream(socket.getInputStream()) );
        // The first int picks the message layout; for example, a version of 2 throws, which ends
        // the listener.
        int version = inp.readInt();
        switch(version) {
            case 1:
                return  processVersionOneMessage(inp);
        }
        throw new IOException("Unsupported version message " + version + "ProeServerListener in processConnection");
    }

    /**
     * Synchronized because notifyAll needs the same monitor that getProePort waits on.
     */
    private synchronized boolean processVersionOneMessage(DataInputStream inp) throws IOException {
        int port = inp.readInt();
        String containerId = inp.readUTF();

        // A different id returns false, so run keeps listening for the right process.
        if (mContainerId.equals(containerId)) {
            mProePort = port;
            notifyAll(); // wake up threads waiting in getProePort
            return true;
        }
        return  false;
    }

    private void reportFailure(IOException e) {
        if (mReporter != null)
            mReporter.reportFailure(mContainerId, e);
    }

    private void reportSuccess() {
        if (mReporter != null)
            mReporter.reportSuccess(mContainerId, mProePort);
    }

    public synchronized int getProePort() {


        // Blocks until a matching message arrives or the listener ends (a thread's end notifies
        // its waiters); an interrupt is printed and kept and ends the wait. Then 0 means no port.
        while(mProePort == 0 && isAlive()) {  // guard against spurious wakeups
            try {
                wait(); // wait for notify
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            }
        }

        return mProePort;
    }


    public int getLocalPort() {
        return mLocalPort;
    }

}
