/*
 * Wraps a remote connector, either taking one that already exists or creating a client connector
 * for a host and port through the session manager returned for the logger. The convenience
 * constructors all chain to the five-argument one, using a logger that writes to System.out when
 * none is given. The static factory creates a connector in the same way, but also passes the
 * configured init timeout, and returns it without a wrapping object.
 */
package com.lorlevik.creocloudmanager.base;

import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.GxRemoteConnectorClientMT;
import com.lorlevik.granitex.connector.GxRemoteSessionManager;
import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.logger.Loggable;
import com.sm.javax.langx.annotation.SettingProperty;
import com.sm.javax.utilx.ApplicationProperties;

public class BaseGranitexClient extends Loggable {
    /**
     * The static block fills this from application properties, with 20000 as the annotated
     * default; only createClientConnector reads it.
     */
    @SettingProperty(defaultValue = "20000")
    private static long InitTimeoutMsec;


    static {
        // Runs once when the class loads, so InitTimeoutMsec is set before any factory call can
        // read it.
        ApplicationProperties.processStaticProperties(BaseGranitexClient.class);
    }

    /**
     * Set only by the host/port constructors; when an existing connector is wrapped, this stays
     * null and mPort stays 0.
     */
    protected String mHost;
    protected int    mPort;
    protected GxRemoteConnector mConnector;

    public BaseGranitexClient(GxRemoteConnector connector, FileLogger logger) {
        super(logger);
        mConnector = connector;
    }

    public BaseGranitexClient(String host, int port, FileLogger logger, boolean registerGranite, boolean registerOotk) throws Exception {
        super(logger);

        mHost = host;
        mPort = port;

        // getLogger() returns the logger just passed to super, so the session manager and the
        // connector share that logger.
        GxRemoteSessionManager sm = GxRemoteSessionManager.getSessionManager(getLogger());
        mConnector = new GxRemoteConnectorClientMT(host, port, sm);
        mConnector.setLogger(logger);
        logInfo("Connection established.");
    }

    public BaseGranitexClient(String host, int port, FileLogger logger) throws Exception {
        this(host, port, logger, true, true);
    }

    public BaseGranitexClient(String host, int port, boolean registerGranite, boolean registerOotk) throws Exception {
       this(host, port, new FileLogger(System.out), registerGranite, registerOotk);
    }

    public BaseGranitexClient(String host, int port) throws Exception {
        this(host, port, new FileLogger(System.out), true, true);
    }

    public static GxRemoteConnector createClientConnector(String host, int port, FileLogger logger, boolean registerGranite, boolean registerOotk) throws Exception {

        GxRemoteSessionManager sm = GxRemoteSessionManager.getSessionManager(logger);
        // Unlike the instance constructor, this passes InitTimeoutMsec as a fourth argument.
        GxRemoteConnector  connector = new GxRemoteConnectorClientMT(host, port, sm, InitTimeoutMsec);
        connector.setLogger(logger);
        return connector;
    }

    public static GxRemoteConnector createClientConnector(String host, int port, FileLogger logger) throws Exception {
        return createClientConnector(host, port, logger, true, true);
    }


    public GxRemoteConnector getConnector() {
        return mConnector;
    }

}
