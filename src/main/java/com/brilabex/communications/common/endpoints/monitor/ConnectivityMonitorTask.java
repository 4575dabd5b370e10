package com.brilabex.communications.common.endpoints.monitor;

import com.brilabex.communications.client.endpoints.ClientCommunicationEndpoint;
import com.brilabex.communications.common.endpoints.EndpointConnectException;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Monitors the connectivity state of a CommunicationEndpoint. The run method is used to launch the connectivity checking
 * task, re-connecting when disconnected.
 * 
 */
public final class ConnectivityMonitorTask implements Runnable {

    private static final Logger _logger = LoggerFactory.getLogger(ConnectivityMonitorTask.class);

    /** Milliseconds between connection checks when using duty cycle control */
    private static final int REFILL_POLL = 1000;
    /** Milliseconds between pending request checks */
    private static final long PENDING_REQ_POLL = 200;
    /** Milliseconds to wait for pending requests before disconnecting */
    private static final long PENDING_REQ_TIME = 10000;
    /** Milliseconds between reconnect attempts */
    private int reconnectDelay;
    /** Milliseconds to wait before next reconnect attempt */
    private int nextDelay;
    /** Object containing endpoint connection details */
    private ClientCommunicationEndpoint endpoint = null;
    
    /** Tracks the relative time in duty cycle
     * Allows us to calculate the total time the endpoint is connected within the duty cycle
     * Reset when duty cycle time (period) is reached 
     * - used in the calculation to determine if we turn endpoint on or off */
    private AtomicLong cycleTimeElapsed;
    /** Contains the parameters for the duty cycle (default: period = 120000, connected percent = 100) */
    private CycleParameters dutyCycleParameters;

    /**
     * Constructor
     * @param endpoint              The CommunicationEndpoint to monitor
     * @param reconnectDelay        Seconds to wait between reconnection attempts
     */
    public ConnectivityMonitorTask(ClientCommunicationEndpoint endpoint, int reconnectDelay) {

        if (_logger.isDebugEnabled()) {
            _logger.debug("Initializing CommunicationEndpoint Connection Monitor...");
        }
        
        // Stored in milliseconds; the constructor takes seconds, so a delay of 5 becomes 5000 ms
        // for Thread.sleep.
        this.reconnectDelay = reconnectDelay * 1000;
        // Zero so the first reconnect attempt happens immediately; later attempts wait
        // reconnectDelay.
        this.nextDelay = 0;
        this.endpoint = endpoint;
        this.cycleTimeElapsed = new AtomicLong(0);
        this.dutyCycleParameters = new CycleParameters();
    }
    
    /****************************************************************************************************
     * Class utility methods
     ****************************************************************************************************/

    /**
     * Get the delay between connection attempts.
     * @return Seconds in integer between reconnection attempts to the BrilaBex server
     */
    private int getReconnectDelay() {
        // Integer division back to seconds, used only for log messages; 1500 ms would report as 1.
        return this.reconnectDelay / 1000;
    }

    /**
     * Use this to set the duty cycle parameters:  must include both the period and the percent of the duty cycle during which the endpoint connected
     * @param dutyCyclePeriod               The duration (in secs) of the duty cycle
     * @param dutyCycleConnectedPercentage  The percent of the dutyCycle during which the endpoint is connected
     */
    
    public void setDutyCycleParameters(int dutyCyclePeriod, int dutyCycleConnectedPercentage) {
        // Parameters are stored before validation, so an out-of-range value is already live when
        // the exception is thrown.
        dutyCycleParameters.set(dutyCyclePeriod * 1000.0, dutyCycleConnectedPercentage);
        
        // Target connected time in milliseconds, e.g. a 120 s period at 25% gives 30000 ms.
        double target = dutyCycleParameters.getTargetConnectedTime();

        if(!((dutyCycleConnectedPercentage >= 0) && (dutyCycleConnectedPercentage <= 100))) {
            throw new IllegalArgumentException("The duty cycle percentage must be between 0 and 100.");
        }
        // make sure there are more than REFILL_POLL milliseconds of on time and of off time
        if(dutyCycleConnectedPercentage < 100 && (REFILL_POLL >= target || REFILL_POLL >= (dutyCyclePeriod * 1000) - target)) {
            throw new IllegalArgumentException("The duty cycle period and calculated connection duration, must be greater than the connection check rate of "+REFILL_POLL);
        }
    }
    
    /**
     * Disconnect when duty cycle timer is off
     */
    private void dutyCycleOff() {
        if(isConnected()) {
            _logger.debug("Entering duty cycle OFF");
            
            // Bounds the wait for in-flight requests to PENDING_REQ_TIME so a stuck request cannot
            // keep the endpoint on past its off phase.
            long pendingSleepEnd = System.currentTimeMillis() + PENDING_REQ_TIME;
            
            try {
                while(endpoint.hasPendingRequests()) {
                    if(System.currentTimeMillis() > pendingSleepEnd) {
                        _logger.warn("Abandoning pending requests. Waited {} ms before switching duty cycle off.", PENDING_REQ_TIME);
                        break;
                    }
                    Thread.sleep(PENDING_REQ_POLL);
                }
            } catch (InterruptedException e) {
                _logger.warn("Interrupted while waiting for pending requests to terminate", e);
                Thread.currentThread().interrupt();
            }
            finally {
                // Always closes, including on timeout or interrupt. The interrupt flag is
                // restored, so run stops after an interrupt here.
                endpoint.close();
                // Clears the delay so the next on phase reconnects without waiting reconnectDelay.
                this.nextDelay = 0;
            }
        }
        else {
            _logger.trace("Skip entering duty cycle OFF - not connected");
        }
    }
    
    /**
     * Reconnect when duty cycle timer is on
     */
    private void dutyCycleOn() {
        boolean epOriginalConnectionState = endpoint.isConnected();
        
        if (!epOriginalConnectionState) {
            if(_logger.isDebugEnabled()) {
                _logger.debug("Entering duty cycle ON");
            }
            try {
                if (_logger.isInfoEnabled() && !epOriginalConnectionState) {
                    _logger.info("Endpoint not connected [name: {}, id: {}]. Attempting [re]connect...",
                        endpoint.getName(), endpoint.getId());
                }
                // Blocks the monitor thread; this time is counted toward cycleTimeElapsed in run,
                // so a long delay eats into the on phase.
                Thread.sleep(nextDelay);
                // Set before refillConnections, so later attempts wait reconnectDelay even if it
                // throws.
                nextDelay = reconnectDelay;
                
                endpoint.refillConnections();
                
                if (_logger.isInfoEnabled() && !epOriginalConnectionState) {
                    if (endpoint.isConnected()) {
                        _logger.info("Endpoint reconnected [name: {}, id: {}]", endpoint.getName(), endpoint.getId());
                    }
                    else {
                        _logger.info("Endpoint reconnection was unsuccessful [name: {}, id: {}]", endpoint.getName(),
                            endpoint.getId());
                    }
                }
                
                
            } catch (EndpointConnectException x) {
                Object[] logParams = {endpoint.getName(), endpoint.getId(), getReconnectDelay(), x.getMessage()};
                _logger.warn("Endpoint [name: {}, id: {}] reconnect failed [retry in: {} secs]: {}", logParams);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                Object[] logParams = {endpoint.getName(), endpoint.getId(), getReconnectDelay(), e.getMessage()};
                _logger.warn("Endpoint [name: {}, id: {}] reconnect failed [retry in: {} secs]: {}", logParams);
            }                
        }
        else {
            _logger.trace("Skip entering duty cycle ON - already connected");
        }
    }
    
    /**
     * Check connection to the BrilaBex server
     * @return True if connected
     */
    public boolean isConnected() {
        return endpoint.isConnected();
    }
    
    /**
     * Set the duty cycle back to 0
     */
    public void resetDutyCycle() {
        _logger.debug("Resetting duty cycle");
        cycleTimeElapsed.set(0);
    }
    
    /****************************************************************************************************
     * Interface Implementation
     ****************************************************************************************************/
    
    @Override
    public void run() {

        // set up our initial parameters
        HashMap<String,Double> cycleParameters;
        double dutyCyclePeriod;
        double targetConnectedPercentage;
        double targetConnectedTime;
        
        resetDutyCycle();
        
        long lastIteration = System.currentTimeMillis();
        
        boolean monitor = true;
        while (monitor) {
            // Grab the current parameters; they may be changed while the monitor runs
            cycleParameters = dutyCycleParameters.get();
            dutyCyclePeriod = cycleParameters.get("period").doubleValue();
            targetConnectedPercentage = cycleParameters.get("targetConnectedPercent").doubleValue();
            // This call is not synchronized and may see a newer period or percentage than the
            // snapshot above.
            targetConnectedTime = dutyCycleParameters.getTargetConnectedTime();
            
            try {
                // Below 100% the loop alternates phases based on elapsed cycle time; at 100% it
                // only keeps the connection up.
                if(targetConnectedPercentage < 100) {
                    if(cycleTimeElapsed.doubleValue() >= targetConnectedTime) {
                        dutyCycleOff();
                    }
                    else {
                        dutyCycleOn();
                    }

                    // if this round through has pushed us over the edge, reset
                    if(cycleTimeElapsed.doubleValue() >= dutyCyclePeriod) {
                        resetDutyCycle();
                        lastIteration = System.currentTimeMillis();
                    }
                    
                    // increment our duty cycle timer counter
                    cycleTimeElapsed.addAndGet(System.currentTimeMillis() - lastIteration);
                    lastIteration = System.currentTimeMillis();
                }
                else {
                    // we're always on
                    dutyCycleOn();
                }
                
                // sleep between checks
                Thread.sleep(REFILL_POLL);
            }
            // exit immediately on interrupt
            catch (InterruptedException x) {
                monitor = false;
                if (_logger.isInfoEnabled()) {
                    _logger.info("CommunicationEndpoint Monitor was interrupted, system is probably shutting down");
                }
            }
            catch (Exception x) {
                // Any other unexpected error also stops monitoring permanently; the endpoint is no
                // longer reconnected.
                monitor = false;
                _logger.error("Error occurred while monitoring CommunicationEndpoint(s)", x);
            }
        }
        
        if (_logger.isInfoEnabled()) {
            _logger.info("CommunicationEndpoint Monitor - exiting");
        }
    }
    
    /** 
     * Class to handle the duty cycle parameter assignment
     */
    private class CycleParameters 
    {
        // Keys for get() return HashMap
        public static final String DUTY_CYCLE_PERIOD = "period";
        public static final String DUTY_CYCLE_TARGET_CONNECTED_PERCENT = "targetConnectedPercent";
        
        /** Default period (120 sec)   */
        private static final int DUTY_CYCLE_PERIOD_DEFAULT = 120000; // in milliseconds
        /** Default percentage connected  */
        private static final int DUTY_CYCLE_PERCENTAGE_DEFAULT = 100;
        /** Current live value of period */
        private double dutyCyclePeriod;
        /** Current live value of percentage connected */
        private double dutyCycleConnectedPercentage;
        
        /**
         * No-arg constructor uses defaults period and percentage
         */
        public CycleParameters() {
            this(DUTY_CYCLE_PERIOD_DEFAULT, DUTY_CYCLE_PERCENTAGE_DEFAULT);
        }
        /**
         * Use this to instantiate CycleParameters with a specific period and percentage
         * 
         * @param dutyCyclePeriod
         * @param dutyCyclePercentage
         */
        public CycleParameters(double dutyCyclePeriod, double dutyCyclePercentage) {
            set(dutyCyclePeriod, dutyCyclePercentage);
        }

        /**
         * Public synchronized setter method for period and percentage
         * @param dutyCyclePeriod
         * @param dutyCycleConnectedPercentage
         */
        public synchronized void set(double dutyCyclePeriod, double dutyCycleConnectedPercentage) {
            // Synchronized so that get returns a matching pair. Values are in milliseconds and
            // percent, with no range checks here.
            this.dutyCyclePeriod = dutyCyclePeriod;
            this.dutyCycleConnectedPercentage = dutyCycleConnectedPercentage;
        }
        
        /**
         * Public synchronized method to get the current values duty cycle values for the period and percentage-connected
         * @return A HashMap containing the parameter values. Keys: "period" and "targetConnectedPercent". Values returned as type Double.
         */
        public synchronized HashMap<String,Double> get () {
            // A new map on each call, so callers cannot change the stored values through it.
            HashMap<String, Double> params = new HashMap<String, Double>();
            
            params.put(DUTY_CYCLE_PERIOD, dutyCyclePeriod);
            params.put(DUTY_CYCLE_TARGET_CONNECTED_PERCENT, dutyCycleConnectedPercentage);
            
            return params;
        }
        /**
         * Get the calculated target connected period (time) -- i.e., the period time multiplied by the connected-percent
         * @return The targetConnectedTime parameter: the target amount of time the endpoint is connected during a single duty cycle period.)
         */
        public double getTargetConnectedTime() {
            // Not synchronized, so it can read a period and a percentage from different set calls.
            return dutyCyclePeriod * (dutyCycleConnectedPercentage / 100.0d);
        }
        
    }
}
