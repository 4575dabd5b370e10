package com.lorlevik.ac.cc;

import com.lorlevik.ac.net.ACServerConnected;

/**
 * Represents a connector to a cloud provider server
 *
 * @param <CLOUD> Type of the cloud provider specific library this class implements
 */
public class ComputeCloudConnected<CLOUD extends ComputeCloud<CLOUD>> extends ACServerConnected<CLOUD> {
    /**
     * The cloud is stored by the ACServerConnected base and read back through getCloud.
     */
    protected ComputeCloudConnected(CLOUD cloud) {
        super(cloud);
    }

    @SuppressWarnings("unchecked")
    public CLOUD getCloud() {
        // The cast is unchecked; it holds because the constructor only accepts a CLOUD.
        return getServer();
    }
}
