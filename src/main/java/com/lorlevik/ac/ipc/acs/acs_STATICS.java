/*
 * Gives per-connector access to the static getInstance calls of the authoring application and
 * development studio interfaces. The constructor stores a connector, and each accessor lazily
 * creates one inner holder whose getInstance forwards to the matching _rw class together with that
 * connector.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.base.PackageStaticsAccess;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

public class acs_STATICS implements PackageStaticsAccess {
    
    /**
     * Both holders are inner classes, so they read this connector from the enclosing instance.
     */
    private GxRemoteConnector mConnector;
    
    public acs_STATICS(GxRemoteConnector connector) {
        mConnector = connector;
    }
    @HtmlDocumented(modelInterfaceName="AuthoringApplication")
    public class IPCAuthoringApplication_MTH_HOLDER {
        /**
         * Get Instance
         */
        public IPCAuthoringApplication getInstance(IPCAuthoringApplicationListener listener)
                                                    throws CommunicationException {
            // Forwards the listener unchanged along with the connector given to the constructor.
            return IPCAuthoringApplication_rw.getInstance(mConnector, listener);
        }
    }
    private IPCAuthoringApplication_MTH_HOLDER IPCAuthoringApplication_instance = null;
    /**
     * Access to static methods of the interface class 'IPCAuthoringApplication'
     */
    public IPCAuthoringApplication_MTH_HOLDER IPCAuthoringApplication() {
        // Created on first access, after which the same holder is returned each time.
        if (IPCAuthoringApplication_instance == null) {
            IPCAuthoringApplication_instance = new IPCAuthoringApplication_MTH_HOLDER();
        }
        return IPCAuthoringApplication_instance;
    }
    @HtmlDocumented(modelInterfaceName="DevelopmentStudio")
    public class IPCDevelopmentStudio_MTH_HOLDER {
        /**
         * Get Instance
         */
        public IPCDevelopmentStudio getInstance()
                                                    throws CommunicationException {
            // Takes no listener; only the stored connector is passed on.
            return IPCDevelopmentStudio_rw.getInstance(mConnector);
        }
    }
    private IPCDevelopmentStudio_MTH_HOLDER IPCDevelopmentStudio_instance = null;
    /**
     * Access to static methods of the interface class 'IPCDevelopmentStudio'
     */
    public IPCDevelopmentStudio_MTH_HOLDER IPCDevelopmentStudio() {
        if (IPCDevelopmentStudio_instance == null) {
            IPCDevelopmentStudio_instance = new IPCDevelopmentStudio_MTH_HOLDER();
        }
        return IPCDevelopmentStudio_instance;
    }
}
