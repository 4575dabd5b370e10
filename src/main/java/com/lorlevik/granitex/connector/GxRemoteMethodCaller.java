package com.lorlevik.granitex.connector;

import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.SpecifiedRuntimeException;
import com.lorlevik.granitex.io.IBinSerializable;
import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.logger.Loggable;
import com.lorlevik.granitex.usxobject;

/**
 * The Class GxRemoteMethodCaller is used to find and invoke
 * a method on an object by reflection.
 */
public class GxRemoteMethodCaller extends Loggable implements Runnable{

	/** Identifier of next method caller to be created */
	private static long NextCallerId = 1;
	
	/** Method call to be executed */
	private GxRemoteMethodCall mTask;
	
	/** Id of task processor */
	private long mId;
	
    /**
     * Instantiates a new granitex remote method task.
     *
     * @param task the task
     * @param logger the logger
     */
    protected GxRemoteMethodCaller(GxRemoteMethodCall task, FileLogger logger) 
    {
    	super(logger);
    	// The counter is static and not synchronized, so callers created at the same time on
    	// different threads can get the same id.
    	mId = NextCallerId++;
    	mTask = task;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() 
    {
        logDebug("RemoteTaskProcessor #" + mId + " for task " + mTask + " started");
        try
        {
        	/*
        	 * Task should not be executed in case the connection is missing.
        	 */
	    	if(!mTask.isExpired())
	    	{
	            logDebug("RemoteTaskProcessor #" + mId + " got task #" + mTask.getRequestId()
	            		+ " from connector " + mTask.getConnector() + " to execute");
	            /** Method invoked by reflection */
	            GxBaseRemoteMessage responseMsg = performTask(mTask);
	            
	            /*
	             * Send the response to the task back using the connector
	             * that created this task.
	             */
	            GxRemoteConnector connector = mTask.getConnector();
	            connector.sendMessage(responseMsg);
	            logDebug("Message " + responseMsg + " has been sent back");
	    	}
	    	else
	    	{
	    		logInfo("Skip task #" + mTask.getRequestId() + " - connection has been closed.");
	    	}
        }
        catch (CommunicationException ex) 
        {   
        	logError("CommunicationException caught in GxRemoteMethodCaller.run(): terminate connector");
        	// A failed send means the link is broken, so the connector is terminated.
        	mTask.getConnector().terminate();
        }
        catch (Exception e) 
        {
        	/*
        	 * For whatever reason the thread brakes, log a message
        	 * but don't stop running.
        	 */
            logError("RemoteTaskProcessor #" + mId +"  failed to process task ", e);
        }
        logDebug("RemoteTaskProcessor #" + mId + " finished");
    }
    
    /**
     * Executes the task and builds the response message
     * @param task
     * @return response message
     */
    private GxBaseRemoteMessage performTask(GxRemoteMethodCall task)
    {
    	GxBaseRemoteMessage responseMsg = null;
    	try
    	{
    		/*
    		 * Create a message containing the result of the operation
    		 */
    		task.execute();
            logDebug("RemoteTaskProcessor #" + mId + " executed task #" + task.getRequestId()
            		+ " for connector " + task.getConnector() + " successfully");
    		responseMsg = new GxOperationResponseMessage(task.getResult(), task.getRequestId());
    	}
    	catch(Throwable ex)
    	{
    		/*
    		 * In case an error occured, find out if a GraniteException was thrown.
    		 */
    		logError("RemoteTaskProcessor #" + mId + " got an exception executing task #" + task.getRequestId(), ex);
    		/*
    		 * If so, create an error message containing the exception.
    		 */
    		if(ex instanceof usxobject)
    		{
    			responseMsg = new GxErrorMessage((IBinSerializable)ex, task.getRequestId());
    		}
    		else
    		{
    			/*
    			 * If it was not a granite exception, wrap the throwable object in 
    			 * a SpecifiedRuntimeException.
    			 */
    			Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
    			if(cause instanceof usxobject)
    			{
        			responseMsg = new GxErrorMessage((IBinSerializable)cause, task.getRequestId());
    			}
    			else
    			{
    				cause = new SpecifiedRuntimeException(cause);
        			responseMsg = new GxErrorMessage((IBinSerializable)cause, task.getRequestId());
    			}
    		}
    	}
    	return responseMsg;
    }

    /**
     * Gets the task processor id.
     *
     * @return ID of this processor
     */
    public long getTaskProcessorId()
    {
    	return mId;
    }
}
