/*
 * Accepts TCP connections on one non-blocking server channel and dispatches reads from the
 * connected sockets to a thread pool, using a single selector thread. The constructor binds the
 * port and registers for accepts; startListener then runs run() on its own thread. Each accepted
 * socket is wrapped in a GxRemoteSessionManager-aware connector and registered for reads, and
 * connectors from other threads are queued through addConnector for the selector thread to
 * register. When a channel is readable, its key stops reporting reads and the connector runs on
 * the pool. stopListener ends the loop, drains the pool and closes every channel.
 */
package com.lorlevik.granitex.connector;

import com.lorlevik.granitex.connector.service.IConnectionAcceptedEvent;
import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.logger.Loggable;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RemoteConnectionSelector extends Loggable implements Runnable
{
    /**
     * Shared instance returned by every create overload; it is set only by the first successful
     * construction.
     */
    private static RemoteConnectionSelector sConnectionSelector = null;
    /**
     * Pool size used when the caller passes fewer than 2 threads or calls an overload without a
     * thread count.
     */
    private static int DefaultThreadNumber = 15;
        
    private ServerSocketChannel mServerSocketChannel;
    private Selector mSelector;
    private GxRemoteSessionManager mSManager;
    private ScheduledThreadPoolExecutor mExecutor;
    private Thread mThread;
    /**
     * Set by stopListener on the caller's thread and read by the selector loop, so it is volatile.
     */
    private volatile boolean mTerminated;
    private int mPort;
    private IConnectionAcceptedEvent mOnConnection;
    
    /**
     * Binds and registers the server channel at once, so the port is taken before startListener is
     * called; an IOException from binding or opening propagates to create.
     */
    protected RemoteConnectionSelector(int port, GxRemoteSessionManager smanager,
                                       int threadNum, FileLogger logger, IConnectionAcceptedEvent onConnection) throws IOException
    {
        super(logger);
        mSManager = smanager;
        mTerminated = false;
        mServerSocketChannel = ServerSocketChannel.open();
        ServerSocket srvSocket = mServerSocketChannel.socket();
        srvSocket.bind(new InetSocketAddress(port));
        mServerSocketChannel.configureBlocking(false);
        // Read back from the socket so that port 0 yields the port the system actually chose.
        mPort = srvSocket.getLocalPort();
        // For example, create(port, sm, 1) builds a pool of 15 threads, while 4 gives a pool of 4.
        if (threadNum < 2) threadNum = DefaultThreadNumber;
        mExecutor = new ScheduledThreadPoolExecutor(threadNum);
        mThread = new Thread(this);
        mSelector = Selector.open();
        mOnConnection = onConnection;
        // The channel was set non-blocking just above, which a selector registration requires.
        mServerSocketChannel.register(mSelector, SelectionKey.OP_ACCEPT);
    }
    
    protected RemoteConnectionSelector(int port, GxRemoteSessionManager smanager,
                                       int threadNum, FileLogger logger) throws IOException
    {
        this(port, smanager, threadNum, logger, null);
    }
    
    /**
     * Later calls return the existing instance and ignore their arguments; if the first
     * construction throws IOException, the error is logged (or printed) and null is returned.
     */
    public static RemoteConnectionSelector create(int port, GxRemoteSessionManager smanager,
                                             int threadNum, FileLogger logger, IConnectionAcceptedEvent onConnection)
    {
        if (sConnectionSelector == null)
        {
            try
            {
                sConnectionSelector = new RemoteConnectionSelector(port, smanager, threadNum, logger, onConnection);
            }
            catch (IOException e)
            {
                if (logger != null)
                {
                    logger.printError("failed to create RemoteConnectionSelector", e);
                }
                else e.printStackTrace();
            }            
        }        
        return sConnectionSelector;
    }
    
    public static RemoteConnectionSelector create(int port, GxRemoteSessionManager smanager, int threadNum)
    {
        return create(port, smanager, threadNum, null, null);
    }
    public static RemoteConnectionSelector create(int port, GxRemoteSessionManager smanager, FileLogger logger)
    {
        return create(port, smanager, DefaultThreadNumber, logger, null);
    }
    public static RemoteConnectionSelector create(int port, GxRemoteSessionManager smanager)
    {
        return create(port, smanager, DefaultThreadNumber, null, null);
    }
    
    public int getLocalPort() {  return mPort;  }

    /**
     * Call once after create; run() then loops on this thread until stopListener.
     */
    public void startListener()
    {
        mThread.start();
    }
    
    /**
     * Shuts the pool down and blocks until running reads finish, logging every 5 seconds while
     * waiting, then interrupts the selector thread, waits for it to end and closes the selector,
     * the server channel and all registered client channels.
     */
    public void stopListener() throws InterruptedException
    {
        // The flag is set before wakeup so that select() returns and the loop sees it on its next
        // check.
        mTerminated = true;
        mSelector.wakeup();
        mExecutor.shutdown();
        while (!mExecutor.awaitTermination(5, TimeUnit.SECONDS))
        {
            logDebug("Main thread is still waiting for server to complete.");
        }
        // Interrupt and join ensure the selector thread has left run() before the selector and
        // channels are closed under it.
        mThread.interrupt();
        mThread.join();
        try
        {
            // Iterates over a copy because closing a channel cancels its key, which changes the
            // selector's key set.
            for (SelectionKey key : new HashSet<SelectionKey>(mSelector.keys()))  key.channel().close();
            mSelector.close();
            mServerSocketChannel.close();
        }
        catch (IOException ex)
        {
            logError("failed to close RemoteConnectionSelector channels", ex);
        }
    }

    @Override
    public void run()
    {
        while (!mTerminated)
        {
            try
            {
                // Blocks until a key is ready or wakeup() is called, so n can be 0 when only the
                // queue needs work.
                int n = mSelector.select();
                // Connectors queued by other threads are registered here on the selector thread.
                if (mConnectorsToAdd.size() > 0)  processConnectorsQueue();                     
                if ( n > 0)
                {
                    Set<SelectionKey> skeys = mSelector.selectedKeys();
                    for (SelectionKey skey : skeys)
                    {
                        // Keys whose channels were closed earlier in this pass are skipped.
                        if (!skey.isValid())  continue;
                        try {
                            if (skey.isAcceptable())
                            {
                                acceptConnection(skey);
                            }
                            else if (skey.isReadable())
                            {
                                readFromConnection(skey);
                            }
                        } catch (CancelledKeyException e) {
                            // TODO: handle exception?
                        }
                    }
                    // The selector never removes handled keys from the selected set itself;
                    // without this they would be processed again on the next pass.
                    skeys.clear();
                }
            }
            catch (IOException ex)
            {
                logError("Selector.select() failed in RemoteConnectionSelector.run", ex);
            } 
        }
    }

    /**
     * Connectors waiting for the selector thread to register them; guarded by this object's lock.
     */
    private HashSet<GxRemoteConnectorNIOServer> mConnectorsToAdd = new HashSet<GxRemoteConnectorNIOServer>(); 
    /**
     * Only queues the connector and wakes the selector; a connector whose channel is null is not
     * queued.
     */
    public synchronized void addConnector(GxRemoteConnectorNIOServer connector) throws IOException
    {
        SocketChannel channel = connector.getChannel();
        if (channel != null)
        {
            mConnectorsToAdd.add(connector);  
            mSelector.wakeup();
        }
        // TODO: handle error
    }
    
    /**
     * Shares the lock with the public addConnector, so no connector can be added while the queue
     * is iterated and cleared.
     */
    private synchronized void processConnectorsQueue()
    {
        for (GxRemoteConnectorNIOServer connector : mConnectorsToAdd)
        {
            SocketChannel channel = connector.getChannel();
            try {
                addConnector(channel, connector);
                logDebug("Connector " + connector + " added to the channel listener's queue");
            } catch (ClosedChannelException e) {
                // A channel already closed is logged and dropped; the queue is still cleared
                // below.
                logError(e, "failed to add connector %s to the channels listener", connector.toString());
            }
        }        
        mConnectorsToAdd.clear();
    }

    /**
     * The key is stored on the connector before the accept callback runs, so the callback sees a
     * registered connector.
     */
    private synchronized void addConnector(SocketChannel channel, GxRemoteConnectorNIOServer connector) throws ClosedChannelException
    {
        SelectionKey key = channel.register(mSelector, SelectionKey.OP_READ, connector);
        connector.setSelectionKey(key);
        if (mOnConnection != null)
        {
            mOnConnection.onConnectionAccepted(connector);
        }
    }
    
    private void acceptConnection(SelectionKey skey)
    {
        try
        {
            // A non-blocking accept returns null when no connection is pending, which the check
            // below tolerates.
            SocketChannel channel = mServerSocketChannel.accept();
            if (channel != null)
            {
                logInfo("Server accepted connection.");
                // Required before the channel can be registered with the selector.
                channel.configureBlocking(false);
                GxRemoteConnectorNIOServer connector = new GxRemoteConnectorNIOServer(channel,  mSManager, getLogger());  
                logDebug("Server created remote connector: " + connector);
                // The session manager learns of the connector before it is registered for reads.
                mSManager.addRemoteConnector(connector);
                addConnector(channel, connector);
	        }
        }
        catch (IOException ex)
        {
            logError("failed to accept connection", ex);
        }
    }
    
    private void readFromConnection(SelectionKey skey)
    {
        if (skey.channel().isOpen()) // may be someone closed it in the same selection set
        {
            // Clearing the interest set keeps the selector from reporting this channel again while
            // the pool reads it, so one message is not handed to two threads.
            skey.interestOps(0);
            GxRemoteConnectorNIOServer connector = (GxRemoteConnectorNIOServer)skey.attachment();
            logDebug("Server is about to read a message from " + connector);
            // The connector itself is the Runnable executed on the pool.
            mExecutor.execute(connector);  // this will cause connection reading
            logDebug("Server started OneTimeChannelReader for " + connector);
        }
        else
        {
            logWarning("channel "+System.identityHashCode(skey.channel())+" was already closed");
        }
    }
}
