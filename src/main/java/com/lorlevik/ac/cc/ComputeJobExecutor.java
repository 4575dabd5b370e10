package com.lorlevik.ac.cc;

import com.lorlevik.ac.iot.IotThing;
import com.lorlevik.ac.swr.SwrSoftwareConfigurationDefinition;

import java.util.Collection;
import java.util.Vector;

/**
 * This class represents an executor (job runner) that runs on the compute node. Jobs are not assigned directly
 * to nodes, but for some cloud, a job is assigned to an executor, and the executor is assigned to a specific node.
 * For versions where the cloud is running on-prem, there may be a one-to-one relation between nodes and executors.
 * @param <CLOUD> Implementing class, this class is provided by cloud computing implementing library
 */
public abstract class ComputeJobExecutor<CLOUD extends ComputeCloud<CLOUD>> extends ComputeUniquelyIdentified<CLOUD> implements ComputeExecutor
{
    private final ComputeNode<CLOUD> node;
    private final SwrSoftwareConfigurationDefinition<?> softwareConfiguration;

    protected ComputeJobExecutor(ComputeNode<CLOUD> node, String uuid, SwrSoftwareConfigurationDefinition<?> softwareConfiguration)
    {
        // The cloud comes from the node, keeping node, executor and job on one cloud.
        super(node.getCloud(), uuid);
        this.node = node;
        this.softwareConfiguration = softwareConfiguration;
    }

    public ComputeNode<CLOUD> getNode()
    {
        return this.node;
    }

    public SwrSoftwareConfigurationDefinition<?> getImage()
    {
        return this.softwareConfiguration;
    }

    public abstract Collection<ComputeJob<?>> listActiveJobs() throws ComputeException;
    public abstract void terminate(String terminationReason) throws ComputeException;

    public Collection<? extends ComputeJob<?>> listActiveJobs(IotThing<?> includedIoTThingFilter, String includedAnalysisBindingIDFilter) throws ComputeException {
        // A Vector is used because the parallel forEach below adds from several threads at once.
        Collection<ComputeJob<?>> retVal = new Vector<>();
        listActiveJobs()
            .stream()
            .parallel()
            .forEach(activeJob -> {
                // A null or empty binding filter matches every binding
                if((includedAnalysisBindingIDFilter == null || includedAnalysisBindingIDFilter.length() == 0 || includedAnalysisBindingIDFilter.equalsIgnoreCase(activeJob.getAnalysisBindingName())) &&
                        activeJob.getThing().getIdentifier().equalsIgnoreCase(includedIoTThingFilter.getIdentifier())) {
                    retVal.add(activeJob);
                }
            });
        return retVal;
    }
}
