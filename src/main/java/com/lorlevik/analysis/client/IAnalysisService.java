package com.lorlevik.analysis.client;

import com.lorlevik.analysis.client.obj.Job;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.analysis.client.obj.ParamField;
import com.lorlevik.analysis.client.obj.ServiceInfo;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The baseline (interface) definition for all analysis services that enables plug & play
 * functionality.
 */
public interface IAnalysisService {
    /**
     * Shared by every implementation, keyed by hashCode(), so two services with equal hash codes
     * share one observable; entries are never removed.
     */
    static final Map <Integer, PrivateObservable> appDelToObservable = new Hashtable <> ();

    static final Logger LOG = LoggerFactory.getLogger(IAnalysisService.class);

    /**
     * Return performance data of the analysis service
     *
     * @return performance data as a JSON collection, null by default
     */
    default JSONArray GetPerformanceData() {
        // Callers must handle null, which means the service reports no performance data.
        return null;
    }


    /**
     * Shutdown service, freeing up the resources belonging to the analysis service instance.
     */
    default void Shutdown() {

    }


    /**
     * Get information about the analysis service, such as the name of the service, version and
     * vendor
     */
    ServiceInfo GetServiceInfo();

    /**
     * Deploy an analysis model
     *
     * @param md
     *            Model to deploy
     * @return the deployed model
     */
    Model DeployModel(Model md) throws Exception;

    /**
     * Return the list of input fields required by analysis
     *
     * @return Array of input fields
     */
    ParamField[] GetInputData(String modelId);

    /**
     * Return the list of output fields provided by analysis
     *
     * @return Array of output fields
     */
    ParamField[] GetResultData(String modelId);

    /**
     * Submit a job for processing by the analysis service.
     *
     * @param job
     *            Job specification
     */
    Job PostJob(Job job) throws Exception;

    /**
     * Aborts a job for processing by the analysis model engine.
     *
     * @param jobId
     *            Job ID
     * @return true by default
     */
    default boolean AbortJob(String jobId) throws Exception {
        // The default reports success without aborting anything, so services that can abort must
        // override it.
        return true;
    }

    /**
     * Start processing the given job request by the analysis model engine.
     *
     * @param job
     *            Job specification
     */
    Job StartJob(Job job) throws Exception;

    /**
     * Update the given job with the given response.
     *
     * @param jobId
     *            Job ID
     * @param response
     *            Update data for the job
     */
    void UpdateJob(String jobId, JSONObject response) throws Exception;

    /**
     * Stop processing the given job request by the analysis model engine.
     *
     * @param jobId
     *            Job ID
     */
    boolean StopJob(String jobId) throws Exception;

    /**
     * Get the job processing results for the given job.
     *
     * @param jobId
     *            Job ID
     * @param resultName
     *            Name of the result file
     * @return File containing the result data.
     */

    File GetJobResultFile(String jobId, String resultName) throws Exception;

    /**
     * To add and fetch the single observer per analysis instance
     */
    default PrivateObservable getObservable() {
        // Check-then-put is not atomic, so two threads on a new instance can each create an
        // observable and one set of observers is lost.
        if (appDelToObservable.containsKey(this.hashCode())) {
            return appDelToObservable.get(this.hashCode());
        }
        PrivateObservable p = new PrivateObservable();
        appDelToObservable.put(this.hashCode(), p);
        return p;
    }


    default void addObserver(Observer o) {
        getObservable().addObserver(o);
    }

    /**
     * to relay the observer called obj
     * 
     * @param obj
     */
    default void ReturnUpdate(Object obj) {
        // Observable only notifies when the changed flag is set, so it must be set right before
        // notifyObservers.
        getObservable().setChanged();
        getObservable().notifyObservers(obj);
    }

    /**
     * Exists to widen setChanged() to public, since Observable declares it protected and the
     * default methods above need to call it.
     */
    class PrivateObservable extends Observable {
        @Override
        public void setChanged() {
            super.setChanged();
        }
    }


    default void processMessage(org.json.JSONObject payloadObject) throws Exception {

    }

    default String getClientId() {
        return null;
    }

    /**
     * Initialize the service at start up
     *
     * @param appProps application configuration parameters
     */
    default void Initialize(Map <String, Object> appProps) {

    }

    /**
     * Obtain associated process id
     *
     * @return process Id
     */
    long GetPid();

    default void DeleteModel(Model model) throws Exception {

    }
}
