/*
 * Base for an analysis-service agent that runs jobs on a shared scheduled thread pool and leaves
 * the actual work to a subclass's processJob. Initialize builds the pool, records the process id
 * and the model and result directories. PostJob either queues a JobProcessor for async jobs or
 * calls process on the caller's thread, and UpdateJob and StopJob queue JobProcessors too. StopJob
 * and the processors share a concurrent set of halted job ids, so a queued run can skip a stopped
 * job. Initialize must come before PostJob, UpdateJob or StopJob, which submit to the pool without
 * a null check.
 */
package com.lorlevik.analysis.service;

import com.lorlevik.analysis.client.IAnalysisService;
import com.lorlevik.analysis.client.impl.AnalysisSDKAgent;
import com.lorlevik.analysis.client.obj.Job;
import com.lorlevik.analysis.client.obj.ParamField;
import com.lorlevik.analysis.client.obj.ServiceInfo;
import com.lorlevik.analysis.client.obj.SimulationJob;
import com.lorlevik.analysis.client.util.AnalysisServiceHelper;
import com.lorlevik.analysis.client.util.ClientHelper;
import com.lorlevik.analysis.exception.AnalysisClientException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.hyperic.sigar.Sigar;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DeployerAgentService implements IAnalysisService {
    protected final static Logger LOG = LoggerFactory.getLogger(DeployerAgentService.class);
    /**
     * Stays -1 until Initialize reads the process id.
     */
    private long pid = -1;
    private String modelDir = null;

    protected File resultDir = null;
    protected String clientId = null;

    private ScheduledExecutorService jobSubmitterPool = null;
    private final Object sync = new Object();
    /**
     * Job ids marked by StopJob and read or removed by JobProcessor on pool threads, hence a
     * concurrent set.
     */
    private final Set<String> haltedJobs = ConcurrentHashMap.newKeySet();

    /**
     * Calls shutdown, waits waitTime ms (1000 if null) for tasks to finish, then forces
     * shutdownNow; a second check inside the lock keeps two callers from shutting the pool down
     * twice.
     */
    public void stopPool( Long waitTime ) throws InterruptedException {
        if ( this.jobSubmitterPool != null ) {
            synchronized ( this.sync ) {
                if ( this.jobSubmitterPool != null ) {
                    this.jobSubmitterPool.shutdown();
                    long SHUTDOWN_TIME = waitTime != null ? waitTime : 1000;

                    // Wait a while for existing tasks to terminate
                    if ( !jobSubmitterPool.awaitTermination(SHUTDOWN_TIME,
                                                            TimeUnit.MILLISECONDS) ) {
                        LOG.debug("Executor did not terminate in the specified time.");
                        // shutdownNow interrupts running tasks and returns the queued ones that
                        // never started, which are only counted and logged.
                        List<Runnable> droppedTasks = jobSubmitterPool.shutdownNow();
                        LOG.debug("Executor was abruptly shut down. " + droppedTasks.size() + " tasks will not be executed.");
                    }

                    // Clearing the field lets a later Initialize build a fresh pool.
                    this.jobSubmitterPool = null;
                }
            }

        }

    }

    @Override
    public void Initialize( Map<String, Object> initParams ) {
        synchronized ( this.sync ) {
            // Only the first Initialize, or the first after stopPool, creates a pool; later calls
            // keep the existing one.
            if ( this.jobSubmitterPool == null ) {
                int poolSize = 1;
                try {
                    // Any failure reading the configuration leaves the pool at one thread.
                    poolSize = AnalysisSDKAgent.getConfig().getAppExecutionThreadpoolSize();
                } catch ( Exception e ) {
                    // keep the default pool size
                }
                this.jobSubmitterPool = Executors.newScheduledThreadPool(poolSize);
            }
        }
        Sigar sg = new Sigar();
        // Sigar reports the id of the current JVM process, which GetPid returns.
        this.pid = sg.getPid();
        // Defaults apply only when the key is absent; a present value that is not a String throws
        // ClassCastException.
        this.modelDir = (String) initParams.getOrDefault("ModelDir",
                                                         "C:\\temp\\Models");
        this.resultDir = new File((String) initParams.getOrDefault("ResultDir",
                                                                   "C:\\temp\\Results"));

        // Null when the key is missing; every AnalysisServiceHelper lookup below uses it as the
        // client key.
        this.clientId = (String) initParams.get("clientThingName");
    }

    @Override
    public void Shutdown() {
        try {
            // Gives running jobs up to ten seconds before forcing shutdown.
            stopPool((long) 10000);
        } catch ( InterruptedException e ) {
            LOG.error("faied to stop the job pool",
                      e);
        }

    }

    @Override
    public ServiceInfo GetServiceInfo() {
        return null;
    }

    @Override
    public Job PostJob(Job jb) throws Exception {
        // A non-simulation job already stored for this client is returned as stored instead of
        // being run again; simulation jobs skip this check.
        if ( !(jb instanceof SimulationJob) ) {
            if ( AnalysisServiceHelper.HasJob(this.clientId,
                                              jb.getId()) ) {
                return AnalysisServiceHelper.GetJob(this.clientId,
                                                    jb.getId());
            }
        }

        // Async jobs are queued and returned at once, with the processor posting the result
        // through ReturnUpdate; sync jobs run on the caller's thread and no ReturnUpdate is sent
        // here.
        if ( jb.getIsAsync() ) {
            jobSubmitterPool.submit(new JobProcessor(this,
                                                     jb,
                                                     false));
            jb.setCreateTimeStamp(DateTime.now());
        } else {
            process(jb,
                    new JSONArray(jb.getNextFrame().getInputParams().toString()));
        }
        return jb;
    }

    /**
     * Hook that StartJob calls; the default does nothing.
     */
    protected void preProcess( Job jb ) {
    }

    @Override
    public ParamField[] GetResultData( String modelName ) {
        return ClientHelper.GetResultData(modelName);
    }

    @Override
    public ParamField[] GetInputData( String modelName ) {
        return ClientHelper.GetInputData(modelName);
    }

    /* abstract method to be implemented by the deployer specific agent. Should run the job, 
     * add any result files to resultFiles and return the status of the job. 
     * */
    protected abstract String processJob( Job jb,
                                          JSONObject inputs,
                                          List<String> resultFiles ) throws Exception;

    /**
     * Only the first object of inputArray reaches processJob; further elements are ignored.
     */
    protected void process( Job jb,
                            JSONArray inputArray ) throws Exception {
        JSONObject inputs = inputArray.getJSONObject(0);
        List<String> resultFiles = new ArrayList<>();
        String status = "COMPLETED";
        // The lock is on the array instance, so only calls that share the same array object run
        // processJob one at a time.
        synchronized ( inputArray ) {
            status = processJob(jb,
                                inputs,
                                resultFiles);
        }

        // Results are attached only when the subclass added at least one file.
        if ( resultFiles != null && resultFiles.size() > 0 ) {
            jb.setResults(null,
                          resultFiles,
                          true);
        }
    }

    @Override
    public void UpdateJob( String jobId,
                           JSONObject updatedProps ) throws Exception {
        Job jb = AnalysisServiceHelper.GetJob(this.clientId,
                                              jobId);
        if ( jb != null ) {
            // The job's monitor is held only while the processor is queued, not while it runs.
            synchronized ( jb ) {
                // The updated properties become the one-element input array that process passes on
                // as inputs.
                jobSubmitterPool.submit(new JobProcessor(this,
                                                         jb,
                                                         updatedProps));
            }
        }

    }

    @Override
    public Job StartJob(Job jb) throws Exception {
        // Rejects a job already stored or one that is not a SimulationJob, then runs preProcess;
        // nothing is queued or executed here.
        if ( AnalysisServiceHelper.HasJob(this.clientId,
                                          jb.getId()) ) {
            throw new Exception("Job already present, cannot be started again");
        }

        if ( jb instanceof SimulationJob == false ) {
            throw new Exception("startJob is only valid for simulation jobs");
        }

        preProcess(jb);

        return jb;
    }

    @Override
    public boolean StopJob( String jobId ) {

        Job jb = null;
        // A lookup failure returns false; an unknown job (null) still returns true with nothing
        // queued.
        try {
            jb = AnalysisServiceHelper.GetJob(this.clientId,
                                              jobId);
        } catch ( AnalysisClientException e ) {
            LOG.debug(e.getLocalizedMessage());

            return false;
        }
        if ( jb != null ) {
            // The id is marked before the halt processor is queued, so run processors for this job
            // that start in between skip their work.
            haltedJobs.add(jobId);
            jobSubmitterPool.submit(new JobProcessor(this,
                                                     jb,
                                                     true));
        }
        return true;
    }

    @Override
    public File GetJobResultFile( String id,
                                  String resultFileName ) {
        return null;
    }

    // returns the PID of the process
    @Override
    public long GetPid() {
        return pid;
    }

    /**
     * Pool task that either runs a job and reports it, or, when built with halt true, clears the
     * job's halted mark.
     */
    private static class JobProcessor implements Runnable {
        private DeployerAgentService appDelegate = null;

        private Job jb = null;
        private JSONArray inputs = null;

        private boolean halt = false;

        /**
         * Processes a job on the job submitter pool and posts back the
         * update when the job is done.
         */
        public JobProcessor( DeployerAgentService appDelegate,
                             Job jb,
                             boolean halt ) {
            this.appDelegate = appDelegate;
            this.jb = jb;
            this.halt = halt;
            try {
                // If the frame's input cannot be parsed, inputs stays null and process later fails
                // inside run, which reports it as a job error.
                this.inputs = new JSONArray(jb.getNextFrame().getInputParams().toString());
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }

        public JobProcessor( DeployerAgentService appDelegate,
                             Job jb,
                             JSONObject input ) {
            this.appDelegate = appDelegate;
            this.jb = jb;
            try {
                this.inputs = new JSONArray();
                this.inputs.put(input);
            } catch ( Exception e ) {
                e.printStackTrace();
            }

        }

        @Override
        public void run() {
            try {

                // With job "a" halted, a run processor for "a" that starts before the halt
                // processor removes "a" does nothing; one starting after that removal runs
                // normally.
                if ( !this.halt && !this.appDelegate.haltedJobs.contains(this.jb.getId()) ) {
                    LOG.debug("Started Job on Thread");
                    this.appDelegate.process(this.jb,
                                             this.inputs);

                    // Delays the update by two seconds while holding the pool thread.
                    Thread.sleep(2000);

                    this.appDelegate.ReturnUpdate(this.jb);
                } else if ( this.halt ) {
                    this.appDelegate.haltedJobs.remove(this.jb.getId());
                }
            } catch ( Throwable e ) {
                // Any Throwable, errors included, is recorded on the job under code "10000" and
                // then reported; if reporting fails it is only printed.
                this.jb.setError("10000",
                                 e.getLocalizedMessage(),
                                 e);

                try {
                    this.appDelegate.ReturnUpdate(this.jb);
                } catch ( Exception e1 ) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
