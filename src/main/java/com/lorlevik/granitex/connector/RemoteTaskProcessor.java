/*
 * Runs a bounded set of worker threads, each taking remote method calls from a shared
 * IRemoteTaskSupplier, executing those not expired and sending the result or error message back on
 * the call's own connector. Processors get ids 0 to 4 in creation order from a static list, and
 * create returns null once five exist. A CommunicationException while sending terminates that
 * connector; any other exception is logged and the worker moves on to the next task. terminate
 * only sets a flag checked between tasks.
 */
package com.lorlevik.granitex.connector;

import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.SpecifiedRuntimeException;
import com.lorlevik.granitex.connector.service.IRemoteTaskSupplier;
import com.lorlevik.granitex.io.IBinSerializable;
import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.logger.Loggable;
import com.lorlevik.granitex.usxobject;

import java.util.ArrayList;

public class RemoteTaskProcessor extends Loggable implements Runnable
{
    private static ArrayList<RemoteTaskProcessor> TaskProcessors = new ArrayList<RemoteTaskProcessor>();
    private static final int MaxTaskProcessorNum = 5;
    
    private IRemoteTaskSupplier mTaskSupplier;
    private boolean mTerminated;
    private int mId;
    private Thread mThread;
    
    protected RemoteTaskProcessor(int id, IRemoteTaskSupplier taskSupplier, FileLogger logger)
    {
        super(logger);
        mId = id;
        mTaskSupplier = taskSupplier;
        mThread = new Thread(this);
    }
    
    public static synchronized RemoteTaskProcessor create(IRemoteTaskSupplier taskSupplier, FileLogger logger)
    {
        // Ids come from the list size and processors are never removed, so an id is never reused.
        int id = TaskProcessors.size();
        if (id >= MaxTaskProcessorNum)  return null;
        RemoteTaskProcessor taskProcessor = new RemoteTaskProcessor(id, taskSupplier, logger);
        TaskProcessors.add(taskProcessor);
        return taskProcessor;
    }
    
    @Override
    public void run()
    {
        logDebug("RemoteTaskProcessor #" + mId + " started");
        while (!mTerminated)
        {
            GxRemoteMethodCall task = null;
            try
            {
                task = mTaskSupplier.getTaskToExecute();
                // Expired tasks are logged and skipped without sending any response.
                if (!task.isExpired())
                {
                    logDebug("RemoteTaskProcessor #" + mId + " got task #" + task.getRequestId() + " to execute");
                    GxBaseRemoteMessage responseMsg = performTask(task);
                    GxRemoteConnector connector = task.getConnector();
                    connector.sendMessage(responseMsg);
                }
                else
                {
                    logInfo("Skip task #" + task.getRequestId() + " - connection has been closed.");
                }
            }
            catch (CommunicationException ex)
            {
                logError("CommunicationException caught in RemoteTaskProcessor.run(): terminate connector");
                task.getConnector().terminate();
            }
            catch (Exception e)
            {
                logError("RemoteTaskProcessor #" + mId + "  failed to process task ", e);
            }
        }
        logDebug("RemoteTaskProcessor #" + mId + " stopped");
    }
    
    public void start()
    {
        mThread.start();
    }
    
    /**
     * Never throws: any Throwable from execute becomes an error message carrying the request id,
     * so the caller always has a message to send.
     */
    private GxBaseRemoteMessage performTask(GxRemoteMethodCall task)
    {
        GxBaseRemoteMessage responseMsg = null;
        try
        {
            task.execute();
            logDebug("RemoteTaskProcessor #" + mId + " executed task " + task.getRequestId() + " successfully");
            responseMsg = new GxOperationResponseMessage(task.getResult(), task.getRequestId());
        }
        catch (Throwable ex)
        {
            logError("RemoteTaskProcessor #" + mId + " got an exception executing task " + task.getRequestId(), ex);
            // The throwable itself is sent when it is a usxobject; otherwise its cause is tried,
            // and anything else is wrapped in SpecifiedRuntimeException before sending.
            if (ex instanceof usxobject) responseMsg = new GxErrorMessage((IBinSerializable)ex, task.getRequestId());
            else
            {
                // A throwable with no cause is treated as its own cause.
                Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
                if (cause instanceof usxobject) responseMsg = new GxErrorMessage((IBinSerializable)cause, task.getRequestId());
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
     * Takes effect only after the current task is processed and the loop condition is checked
     * again.
     */
    public void terminate() { mTerminated = true; }
    
    public int getTaskProcessorId() { return mId;  }
}
