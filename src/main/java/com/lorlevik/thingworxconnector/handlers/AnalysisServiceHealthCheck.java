/*
 * Polls the analysis SDK agent's connection state once per second on a shared scheduled thread
 * and, each time the agent reports it is not connected, calls the disconnection handler given to
 * startHealthCheckHandler. A failure while checking is only logged, so polling goes on.
 */
package com.lorlevik.thingworxconnector.handlers;

import com.lorlevik.analysis.client.impl.AnalysisSDKAgent;
import com.lorlevik.analysis.exception.AnalysisClientException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Objects of this class handles the server connectivity on periodical basis
 *
 */
public class AnalysisServiceHealthCheck implements Runnable {
    private static final Logger LOG = LoggerFactory.getLogger(AnalysisServiceHealthCheck.class);

    /**
     * Created lazily with a single thread and shared by every health-check task; each call to
     * startHealthCheckHandler schedules a further task on it.
     */
    private static ScheduledExecutorService healthCheckHandlerExecutor;

    private ServerDisconnectionHandler connectionLossHandler;

    public interface ServerDisconnectionHandler {
        void handleConnectionLoss();
    }

    public static void startHealthCheckHandler(ServerDisconnectionHandler connectionLossHandler) {
        LOG.info("Starting Health Check Handler");
        if (healthCheckHandlerExecutor == null) {
            healthCheckHandlerExecutor = Executors.newScheduledThreadPool(1);
        }
        // Runs at once, then every second; if a run throws an unchecked exception, the executor
        // suppresses later runs of that task.
        healthCheckHandlerExecutor.scheduleAtFixedRate(new AnalysisServiceHealthCheck(connectionLossHandler), 0, 1,
                TimeUnit.SECONDS);
    }

    AnalysisServiceHealthCheck(ServerDisconnectionHandler connectionLossHandler) {
        this.connectionLossHandler = connectionLossHandler;
    }

    @Override
    public void run() {
        try {
            if (!AnalysisSDKAgent.getAgent().isConnected()) {
                LOG.error("Brilabex Server Disconnected Exiting");
                // Called on every tick for as long as the agent stays disconnected, not just once.
                this.connectionLossHandler.handleConnectionLoss();
            }
        }
        catch (AnalysisClientException e) {
            LOG.error("Exception while checking connectivity of Brilabex Server");
        }
    }
}
