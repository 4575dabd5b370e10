/*
 * Wraps an NIO connector to one remote host and port, built from the session's remote session
 * manager and identified by a host:port string. Callers obtain package statics bound to this
 * connector, register finish listeners on it, and close it. Closing asks the session's
 * releaseConnection first and closes the connector only when that returns true, so the session
 * decides whether the connection is torn down.
 */
package com.lorlevik.ac.cloud.base;

import com.lorlevik.granitex.base.IFinishConnectorListener;
import com.lorlevik.granitex.base.PackageStaticsAccess;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.GxRemoteConnectorNIOServer;
import com.lorlevik.granitex.connector.GxRemoteSessionManager;
import com.sm.javax.langx.Strings;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Connection between two processes: client and server.
 * 
 */
public class IPCServerConnection implements Closeable {

    private final IPCSession session;
    
    private final GxRemoteConnector serverConnector;
    
    private final String id;

    /**
     * Open connection to remote IPC server.
     * @param session
     * @param host
     * @param port
     * @throws Exception 
     */
    IPCServerConnection(final IPCSession session, final String host, final int port) throws Exception {
        final GxRemoteSessionManager sm = session.getRemoteSessionManager();
        // The connector logs through the session manager's logger.
        this.serverConnector = new GxRemoteConnectorNIOServer(host, port, sm, sm.getLogger());
        this.session = session;
        this.id = ID(host, port);
    }

    /**
     * String.valueOf turns a null host into "null"; host "srv" with port 9000 gives "srv:9000".
     */
    public static String ID(final String host, final int port) {
        return new StringBuilder(String.valueOf(host)).append(":").append(port).toString();
    }

    public String getId() {
        return id;
    }

    public IPCSession getSession() {
        return session;
    }

    public GxRemoteConnector getServerConnector() {
        return serverConnector;
    }
    
    /**
     * Instantiates the given statics class reflectively through its public constructor that takes
     * a GxRemoteConnector, passing this connection's connector; any reflection failure becomes an
     * Error naming the class.
     */
    public <STATICS extends PackageStaticsAccess> STATICS statics(Class<STATICS> statics) {
        try {
            return statics.getConstructor(GxRemoteConnector.class).newInstance(serverConnector);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException ex) {
            throw new Error("Cannot create instance of class " + Strings.quote(statics.getName()), ex);
        }
    }

    public void addConnectionListener(final IFinishConnectorListener listener) {
        serverConnector.addFinishListener(listener);
    }
    
    public void removeConnectionListener(final IFinishConnectorListener listener) {
        serverConnector.removeFinishListener(listener);
    }

    @Override
    public synchronized void close() throws IOException {
        // The connector is closed only when the session reports the release; otherwise close
        // leaves it open.
        if (session.releaseConnection(this)) {
            serverConnector.closeConnection();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Calls releaseConnection repeatedly until the session returns true, then closes the
        // connector.
        while (! session.releaseConnection(this)) {
            
        }
        serverConnector.closeConnection();
        super.finalize();
    }
    
}
