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

    public CLOUD getCloud() {
        return getServer();
    }
}
