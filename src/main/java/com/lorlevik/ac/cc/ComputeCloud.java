package com.lorlevik.ac.cc;

import com.lorlevik.ac.iot.IotThing;
import com.lorlevik.ac.net.ACServer;
import com.lorlevik.ac.swr.SwrSoftwareConfigurationDefinition;
import com.sm.javax.utilx.CatcherFunction;
import com.sm.javax.utilx.CollectionUtils;

import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

/**
 * This class represents Cloud providers of computational capabilities.<br>
 * Implementations must extend this class and must be thread-safe.
 *
 * @param <CLOUD> Implementing class, this class allows executing Jobs, and it uses
 *                connections to remote servers, therefore implementing classes are probably multi-threaded
 */
public abstract class ComputeCloud<CLOUD extends ComputeCloud<CLOUD>> extends ACServer<ComputeException> implements ComputeExecutor {
    /**
     * The URI is handed to the ACServer base, which holds the connection target for all nodes,
     * executors and jobs of this cloud.
     */
    protected ComputeCloud(URI serverURI) {
        super(serverURI);
    }

    /**
     * Locates nodes that may be utilized to deploy an analysis.
     * The cloud may create new dedicated new node for the analysis.<br>
     * An analysis deployed on an existing node may run as additional process (job) on an existing
     * agent instance (non isolated) unless the analysis binding's parallelization feature prevents running the
     * analysis in a specific WORK LOAD (not allowing parallel jobs of the same binding)
     * or if the analysis has dependencies on the node itself (operating system
     * or specific libraries and services).
     *
     * @param requestedSoftwareConfiguration The node (if existing node is reused) or all new node instances
     *                                       (in new nodes are created) must support this software configuration (ready to work)
     *                                       prior to starting the job
     * @param maxNodes                       The maximum amount of nodes requested. This allows to support parallelized jobs.
     *                                       The number of located nodes can be smaller than this consumer number.<br>
     *                                       It is mandatory that the consumer has option to find at least one.
     *                                       If located nodes are smaller than the maximum then the consumer can use for example the
     *                                       first one.<br>
     *                                       For example a shared node may be used for many job executions, but a dedicated
     *                                       node may not be shareable and will be valid unless the maximum is equal or smaller
     *                                       than the requested maximum for instance 1. In such case, the consumer will have no
     *                                       option to utilize it.
     * @return The nodes is ready to be used (the requested configuration was deployed
     * and ready to work: for instance an agent configuration indicates path to be written
     * dependencies)
     */
    public abstract Collection<ComputeNode<?>> findNodesBySoftwareConfiguration(SwrSoftwareConfigurationDefinition<?> requestedSoftwareConfiguration, int maxNodes) throws ComputeException;

    /**
     * Lists nodes that may be utilized to deploy analysis jobs.<br>
     * This method should return all nodes which are not currently restricted/blocked to have at least one job.
     *
     * @return All nodes that exist or may exist and eligibly to host new analysis jobs
     * (a blocked agent may be ineligible for such assignment)
     */
    public abstract Collection<ComputeNode<?>> listActiveNodes() throws ComputeException;

    /**
     * Lists all running jobs that exist in this Cloud. This method will call listActiveNodes() and delegates the requests to each node,
     * merging the responses and returning a combined result. Implementing this way has the advantage that clouds only needs to keep track
     * of jobs running on nodes they manage, and it allows things like on-prem nodes where the cloud itself doesn't have direct access to the node
     *
     * @param includedIoTThingFilter         Allows filtering the results to a specific thing, calculation code can choose to ignore this if this is difficult to implement
     * @param includedAnalysisBindingIDFilter Allows filtering the results to a specific binding ID, calculation code can choose to ignore this if this is difficult to implement
     * @return The combined list of active jobs of all nodes
     * @throws ComputeException Thrown when listing the active jobs fails
     */
    public Collection<ComputeJob<?>> listActiveJobs(IotThing<?> includedIoTThingFilter, String includedAnalysisBindingIDFilter) throws ComputeException {
        // Nodes are listed once per call, so a node that becomes active afterwards is not included
        // in this result.
        Collection<ComputeNode<?>> allNodes = listActiveNodes();
        // A null node collection has size 0 here and yields an empty list rather than a
        // NullPointerException.
        if (CollectionUtils.size(allNodes) > 0) {
            // Nodes are queried in parallel, so the order of jobs in the result is not stable
            // between calls, and node implementations must tolerate concurrent calls. Each node's
            // listActiveJobs is wrapped in CatcherFunction because it throws the checked
            // ComputeException, which a stream function cannot declare.
            return allNodes
                    .parallelStream()
                    .flatMap(new CatcherFunction<>(node -> node.listActiveJobs(includedIoTThingFilter, includedAnalysisBindingIDFilter).stream()))
                    .collect(Collectors.toList());
        } else {
            // An immutable empty list; callers must not add to the returned collection.
            return Collections.emptyList();
        }
    }
}
