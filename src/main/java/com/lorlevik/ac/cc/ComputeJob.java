package com.lorlevik.ac.cc;

import com.lorlevik.ac.iot.IotThing;
import com.sm.javax.utilx.Listeners;

/**
 * This class represents a running analysis that inspects IoT Thing data. It can receive
 * real time data or playback time data.
 *
 * @param <CLOUD> Implementing class, this class is provided by cloud computing implementing library
 */
public abstract class ComputeJob<CLOUD extends ComputeCloud<CLOUD>> extends ComputeUniquelyIdentified<CLOUD>
{
    /**
     * Receives the job UUID rather than the job object, so listeners can outlive or track jobs by
     * identifier.
     */
    public interface Listener
    {
        void reportStateChange(String jobUUID, State jobState, String jobInfo);
    }


    public enum State
    {
        CREATED,
        /**
         * The running analysis is transient and cannot return a conclusive result over input data.
         * An example to this scenario is notifying on a sum of historical data, an API uses this state to not allow
         * using the results because they are still transient
         */
        STARTING,
        /**
         * The running analysis was built and started and returns non conclusive results over time.
         * An example to this scenario is notifying on a sum of historical data, an API uses this state to not allow
         * using the results because they are still transient
         */
        STARTED,
        /**
         * The analysis was initialized and now it works.
         * An API uses this state to allow working with the analysis to work with the results it outputs
         */
        READY,
        /**
         * The analysis is currently running and working with input data and output results.
         * An API uses this state to allow working with the analysis to work with the results it outputs
         */
        RUNNING,

        STOPPED,

        FINISHED,
        /**
         * The analysis cannot be considered completed and its output cannot be used. An API uses this state
         * to detect that the analysis failed and cannot be used (maybe restart the process)
         */
        FAILED,

        LOST // Running on a remote agent where the agent stopped running (machine crashed, agent crashed or failed to receive periodically report on job status)
    }

    /**
     * Null until the first listener is added; the Listeners helpers return the new holder, which
     * is why the field is reassigned.
     */
    private Listeners<Listener> listeners = null;
    private final ComputeJobExecutor<CLOUD> executor;
    private final IotThing<?> thing;
    private final String analysisBindingName;

    protected ComputeJob(ComputeJobExecutor<CLOUD> executor, String uuid, IotThing<?> thing, String analysisBindingName)
    {
        // The cloud is taken from the executor, so a job always belongs to the same cloud as the
        // executor running it.
        super(executor.getCloud(), uuid);
        this.thing = thing;
        this.analysisBindingName = analysisBindingName;
        this.executor = executor;
    }

    /**
     * Synchronized because the holder is replaced, not mutated; concurrent adds would otherwise
     * lose a listener.
     */
    public synchronized void addListener(Listener l)
    {
        this.listeners = Listeners.addListener(this.listeners, l);
    }

    public synchronized void removeListener(Listener l)
    {
        this.listeners = Listeners.removeListener(this.listeners, l);
    }

    protected void notifyListeners(State state, String jobInfo)
    {
        // Not synchronized, so it reads whatever holder was last published and may run while a
        // listener is being added or removed.
        Listeners.notifyListeners(this.listeners, l -> l.reportStateChange(this.getUuid(), state, jobInfo));
    }

    @Override
    public ComputeJobExecutor<CLOUD> getExecutor()
    {
        return executor;
    }

    public abstract State getState() throws ComputeException;

    public abstract void stop() throws ComputeException;

    public IotThing<?> getThing()
    {
        return this.thing;
    }

    public String getAnalysisBindingName()
    {
        return this.analysisBindingName;
    }
}
