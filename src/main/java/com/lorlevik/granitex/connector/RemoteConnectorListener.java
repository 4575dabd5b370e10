/*
 * Runs a blocking accept loop on a plain ServerSocket and passes each accepted socket to the
 * GxRemoteSessionManager instance for this logger. The socket is bound in the constructor; run()
 * must execute on its own thread, and terminate only sets a flag that is checked after each
 * accept() returns or fails.
 */
package com.lorlevik.granitex.connector;

import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.logger.ILoggable;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class RemoteConnectorListener implements Runnable, ILoggable
{
    public static final String ConnectorListenerName = "Remote Connector Listener";
    
    private ServerSocket mServerSocket;
    private boolean mIsTerminated;
    private int mPortNum;
    private FileLogger mLogger;

    RemoteConnectorListener(int portNum, FileLogger logger) throws IOException
    {
        mPortNum = portNum;
        mIsTerminated = false;
        // Binding here makes construction fail with IOException when the port is unavailable.
        mServerSocket = new ServerSocket(mPortNum);
        mLogger = logger;
    }
    
    @Override
    public FileLogger getLogger() { return mLogger;  }

    @Override
    public void setLogger(FileLogger logger) { mLogger = logger;  }
        
    @Override
    public void run()
    {
        while (!mIsTerminated)
        {
            try
            {
                // Blocks until a client connects; the termination flag is not examined while
                // waiting here.
                Socket clientSocket = mServerSocket.accept();
                
                logInfo("Accepted connection: " + clientSocket.getInetAddress() + ":" + clientSocket.getPort());
                GxRemoteSessionManager sessionManager = GxRemoteSessionManager.getSessionManager(getLogger());
                // A failure here is caught below like an accept failure, and the loop continues
                // with the next connection.
                sessionManager.addRemoteConnector(clientSocket);
            }
            catch (IOException e)
            {
                logError("failed to accept conenction or add new remote connector", e);
            } 
        }
    }
    
    public void terminate()
    {
        mIsTerminated = true;
        logInfo("RemoteConnectorListener thread on port " + mPortNum + " got termination sygnal");
    }
}
