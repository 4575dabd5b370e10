/*
 * Base for cloud-connected jobs, executors and nodes, pairing the cloud with an immutable UUID
 * fixed at construction.
 */
package com.lorlevik.ac.cc;

public class ComputeUniquelyIdentified<CLOUD extends ComputeCloud<CLOUD>> extends ComputeCloudConnected<CLOUD>
{
    /**
     * ComputeJob passes this value as the job ID to its state-change listeners.
     */
    private final String uuid;

    public ComputeUniquelyIdentified(CLOUD cloud, String uuid)
    {
        super(cloud);
        this.uuid = uuid;
    }

    public String getUuid()
    {
        return this.uuid;
    }
}
