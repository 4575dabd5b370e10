/*
 * Hands out Creo xtop connection endpoints through one shared enum instance. Once a configuration
 * is set, getXtopForConnection picks a mode. In service mode it asks a lazily created
 * BaseCreoCloudManager for a launched xtop and wraps its host, port, connector and server info.
 * Otherwise it builds an endpoint from the local host address and a port read from an environment
 * variable. releaseXtopInstance hands the wrapped server info back to the same base manager. The
 * configuration and the lost-connection reporter must be set before the first service-mode
 * request, since both feed the base manager's one-time construction.
 */
package com.lorlevik.creocloudmanager;

import com.lorlevik.creocloudmanager.base.BaseCreoCloudManager;
import com.lorlevik.creocloudmanager.helpers.XtopInstanceInfo;
import com.lorlevik.creocloudmanager.helpers.XtopServerInfo;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum CreoCloudManager implements ICreoCloudManager {
    INSTANCE;

    private static final Logger LOG = LoggerFactory.getLogger(CreoCloudManager.class);
    /**
     * Static and built only once, so later changes to config or the reporter do not reach it.
     */
    private static BaseCreoCloudManager managerInstance;
    private static final String XTOP_GX_SERVER_PORT_ENV = "XtopServerPort";

    private CreoCloudManagerConfig config;
    /**
     * Cached after the first successful read of the environment variable.
     */
    private Integer parentXtopPort;
    private XtopServerInfo.IXtopLostConnectionReporter lostConnectionReporter;

    @Override
    public synchronized void setConfiguration(CreoCloudManagerConfig config) {
        this.config = config;
    }

    @Override
    public synchronized CreoCloudManagerConfig getConfiguration() {
        return config;
    }

    @Override
    public void setXtopLostConnectionReporter(XtopServerInfo.IXtopLostConnectionReporter lostConnectionReporter) {
        // Takes effect only if set before getBaseCloudManager first runs, because the reporter is
        // passed to the base manager's constructor.
        this.lostConnectionReporter = lostConnectionReporter;
    }

    @Override
    public synchronized XtopInstanceInfo getXtopForConnection() throws CreoCloudManagerException {
        try {
            if (config.getIsRunAsService()) {
                LOG.debug("Running Creo Cloud Manager For Service Mode");
                XtopServerInfo launchedXtopInfo = getBaseCloudManager().getXtop(null);
                // Keeping the launched server info lets releaseXtopInstance hand this exact
                // instance back.
                return new XtopInstanceInfo.Builder(launchedXtopInfo.getHost(), launchedXtopInfo.getPort()).
                        connector(launchedXtopInfo.getConnector()).launchedXtopInfo(launchedXtopInfo).build();
            }
            else {
                LOG.debug("Running Analysis Agent in Non-Service mode");
                return new XtopInstanceInfo.Builder(getRemoteCreoAddress(), getParentXtopPort()).build();
            }
        } catch (IOException e) {
            throw new CreoCloudManagerException(e);
        }
    }

    @Override
    public void releaseXtopInstance(XtopInstanceInfo instanceInfo) throws CreoCloudManagerException {
        LOG.debug("Releasing xtop: " + instanceInfo);
        try {
            getBaseCloudManager().releaseXtop(instanceInfo.getLaunchedXtopInfo());
        } catch (Exception e) {
            // Any failure, runtime exceptions included, comes out wrapped as
            // CreoCloudManagerException.
            throw new CreoCloudManagerException(e);
        }
    }

    /**
     * Creates the base manager on first use from the current config. It throws IOException if the
     * config's file logger cannot be opened.
     */
    private BaseCreoCloudManager getBaseCloudManager() throws IOException {
        if (managerInstance == null) {
            managerInstance = new BaseCreoCloudManager(config.getExecutablePath(),
                    new File(config.getWorkDir()),
                    false,
                    null,
                    config.getLogger(),
                    config.getMinCreoInstancesNumber(),
                    config.getMaxCreoInstancesNumber(),
                    config.getCreoStartTimeoutMsec(), config.isKeepLog(), lostConnectionReporter);
        }
        return managerInstance;
    }

    private String getRemoteCreoAddress() {
        try {
            return Inet4Address.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            LOG.error("Defaulting to localhost as failed to get the dns name for current machine: ", e);
            return "localhost";
        }
    }

    private int getParentXtopPort() {
        if (parentXtopPort == null) {
            String parentXtopPortEnv = System.getenv(XTOP_GX_SERVER_PORT_ENV);
            if (parentXtopPortEnv != null && !parentXtopPortEnv.isEmpty()) {
                // A non-numeric value makes parseInt throw NumberFormatException. A parsed value
                // is reused on later calls.
                parentXtopPort = Integer.parseInt(parentXtopPortEnv);
            }
        }
        LOG.info("getParentXtopPort: " + parentXtopPort);
        return parentXtopPort;
    }

}
