/*
 * Main object of an IPC process: it creates its own scheduled thread pool, takes its id and logger
 * from the session, and blocks in run() until exit() or onFatalException signals it. Both signals
 * set a field under this object's monitor and call notify to wake run, which then shuts the pool
 * down and rethrows a fatal error as IPCException. Server start, connect and port calls go
 * straight to the session; connector calls go to ContextManager.
 */
package com.lorlevik.ac.cloud.base;

import com.lorlevik.granitex.ContextManager;
import com.lorlevik.granitex.base.IFinishConnectorListener;
import com.lorlevik.granitex.connector.GxRemoteConnector;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class IPCMainObject extends IPCAsynchronousObject implements IPCExceptionListener {
    
    protected final IPCSession session;
    
    private final ScheduledThreadPoolExecutor schedulerPool;
    
    public IPCMainObject(final IPCSession session) {
        // Defaults to a pool of five threads.
        this(session, 5);
    }

    public IPCMainObject(final IPCSession session, int threadsCount) {
        this(session, new ScheduledThreadPoolExecutor(threadsCount));
    }

    private IPCMainObject(final IPCSession session, final ScheduledThreadPoolExecutor schedulerPool) {
        // The session id becomes this object's uuid.
        super(schedulerPool, session.getSessionId());
        this.schedulerPool = schedulerPool;
        this.session = session;
        setLogger(session.appLogger());
        // Registers onShutdown as a JVM shutdown hook, run on its own thread at JVM exit.
        addShutdownHook(this::onShutdown);
    }
    
    private Throwable fatalError = null;

    @Override
    public synchronized void onFatalException(Throwable th) {
        // Recording the error ends run's wait loop; a later call overwrites an earlier error.
        this.fatalError = th;
        notify();
    }
    
    private boolean exit = false;
    
    public synchronized void exit(Throwable th) {
        onFatalException(th);
    }
    
    public synchronized void exit() {
        exit = true;
        notify();
    }

    public synchronized void run() throws IPCException {
        // Both flags are re-checked after every wake-up, so spurious wake-ups and interrupts keep
        // run waiting.
        while (! exit && fatalError == null) {
            try {
                wait();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // The pool is shut down on normal exit and on fatal error alike, before the error is
        // rethrown.
        schedulerPool.shutdown();
        if (fatalError != null) {
            throw new IPCException(fatalError);
        }
    }
    
    public GxRemoteConnector getCurrentConnector() {
        return ContextManager.getCurrentConnector();
    }
    
    public IPCSession getSession() {
        return session;
    }
    
    public void addCurrentConnectorListener(final IFinishConnectorListener listener) {
        ContextManager.addConnectorListener(listener);
    }
    
    public int getServerPort() {
        return session.getServerPort();
    }
    
    public void startServer() throws IPCException {
        session.startServer();
    }
    
    public void startServer(int portNum) throws IPCException {
        session.startServer(portNum);
    }
    
    public IPCServerConnection connectToServer(
            final String host, final int port, IFinishConnectorListener listener) 
            throws IPCException {
        return session.connectToServer(host, port, listener);
    }
 
    /**
     * Add Java shutdown hook.
     * @param command 
     */
    public void addShutdownHook(final Runnable command) {
        Runtime.getRuntime().addShutdownHook(new Thread(command));
    }
    
    /**
     * Called from JVM shutdown hook.
     */
    public void onShutdown() {
        
    }
    
}
