package com.lorlevik.thingworxconnector.analysis.utils;

import com.lorlevik.analysis.client.obj.Job;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The job manager class.
 * This class manages the jobs requested to be performed.
 * It ensures that a single simulation request is serviced at a time along with normal connector request.
 */
public class JobManager
{
    /**
     * Holds at most one simulation job; a newer simulation request replaces the previous one
     * instead of queuing behind it.
     */
    private Job simulationJob;
    private Queue<Job> postJobQueue;
    
    public JobManager()
    {
        postJobQueue = new LinkedList<Job>();
    }
     
    /**
     * add a job to the queue
     * @param jb added job
     */
    public synchronized void addJob(Job jb)
    {
        // Simulation jobs bypass the queue, so peekJob and getJobForResultUpdate return them ahead
        // of any queued non-simulation job.
        if(jb.getIsSimulation())
        {
            simulationJob = jb;
        }
        else
        {
            postJobQueue.add(jb);
        }
    }
    
    /**
     * returns a job from the queue without removing 
     * simulation job has the precedence and is returned first (if queued)
     * @return job
     */
    public synchronized Job peekJob()
    {
        Job retVal = null;
        if(simulationJob != null)
        {
            retVal = simulationJob;
        }
        else if(postJobQueue.size() > 0)
        {
            retVal = postJobQueue.peek();
        }
        return retVal;
    }
    
    /**
     * returns a job from the queue. removes the job from the queue
     * simulation job has the precedence and is returned first (if queued)
     *  @return job
     */
    public synchronized Job getJobForResultUpdate()
    {
        Job retVal = null;

        if(simulationJob != null)
        {
            // The simulation job stays set, so repeated calls keep returning it and the queued
            // jobs are not reached until clearJobs runs.
            retVal = simulationJob;
            //do not make the job null here. it is cleared through clearJobs
        }
        else if(postJobQueue.size() > 0)
        {
            retVal = postJobQueue.poll();
        }
        return retVal;
    }
    
    /**
     * clear all the queued jobs
     */
    public synchronized void clearJobs()
    {
        // Drops both the simulation job and every queued job, so a job added just before this call
        // is discarded too.
        simulationJob = null;
        if(postJobQueue.size() > 0)
        {
            postJobQueue.clear();
        }
    }
}
