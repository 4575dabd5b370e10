/*
 * Keeps a connector alive with a ping cycle: start schedules a ping after the send timeout,
 * sendPingMessage sends GxPingMessage and waits up to the wait timeout for reportResponse, and
 * each response resets the problem counter and schedules the next ping. A failed send terminates
 * the connector at once; missed responses are counted and end the connector when the count reaches
 * MaxProblemCounter. All state changes happen under this object's lock, and stop cancels any
 * scheduled ping.
 */
package com.lorlevik.granitex.connector;

import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.sm.javax.langx.Objects;
import com.sm.javax.langx.annotation.SettingProperty;
import com.sm.javax.utilx.ApplicationProperties;
import com.sm.javax.utilx.TaskScheduledExecutor;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RemoteConnectorMonitor implements TaskScheduledExecutor
{
    @SettingProperty(defaultValue="15000")
    private static long DefaultSendTimeout;
    @SettingProperty(defaultValue="15000")
    private static long DefaultWaitTimeout;
    @SettingProperty(defaultValue="10")
    private static int MaxProblemCounter;
    
    /**
     * Fills the static settings from application properties, falling back to the annotated
     * defaults.
     */
    static
    {
        ApplicationProperties.processStaticProperties(RemoteConnectorMonitor.class);
    }
    private static GxPingMessage PingMsg = new GxPingMessage();
    
    
    private ScheduledExecutorService mExecutor;
    private GxRemoteConnector mConnector;
    private long mSendTimeout;
    private Future<?> mNextSending;
    private long mWaitTimeout;
    private int mProblemCounter;
    private boolean mStarted;
    private boolean mResponseReceived;
    
    public RemoteConnectorMonitor(GxRemoteConnector connector, long timeoutMsec)
    {
        mConnector = connector;
        mSendTimeout = timeoutMsec;
        mProblemCounter = 0;
        mWaitTimeout = DefaultWaitTimeout;
        // Two threads, so a ping can be scheduled while another is still waiting for its response.
        mExecutor = Executors.newScheduledThreadPool(2);
        mStarted = false;
    }
    
    public RemoteConnectorMonitor(GxRemoteConnector connector)
    {
        this(connector, DefaultSendTimeout);
    }
    
    public boolean isStarted() { return mStarted;  }
    
    public synchronized void start() 
    {
        mStarted = true;
        // Counter 0 and, since mStarted is now true, the first ping is scheduled mSendTimeout ms
        // from now.
        reset(0);
    }
    
    public synchronized void reportResponse()
    {
        mResponseReceived = true;
        // Clearing the count means only consecutive missed responses lead to termination.
        reset(0);  //??? is it OK to reset after each responce???
    }
    
    public synchronized void stop()
    {
        mStarted = false;
        // Marking the response as received satisfies the condition of a ping wait in progress, and
        // notifyAll wakes it.
        mResponseReceived = true;
        stopWaiting();
        notifyAll();
    }
    
    /**
     * Any pending ping is cancelled before a new one is scheduled, so at most one ping is
     * scheduled at a time.
     */
    private synchronized void reset(int counter)
    {
        mProblemCounter = counter;
        stopWaiting();
        if (mStarted)
        {
            mNextSending = mExecutor.schedule(() -> { sendPingMessage(); }, mSendTimeout, TimeUnit.MILLISECONDS);
        }
        notifyAll();
    }
    
    private synchronized void sendPingMessage()
    {
        try
        {
            stopWaiting();
            mConnector.sendMessage(PingMsg);
            mResponseReceived = false;
            // The condition is re-checked against mResponseReceived, which reportResponse and stop
            // set under this lock.
            Objects.wait(this, () -> mResponseReceived, mWaitTimeout);
        }
        catch (CommunicationException e)
        {
            mConnector.logError("failed to send a PING message", e);
            mConnector.terminate();
        }
        catch (InterruptedException e)
        {
            // With defaults of 15000 ms and 10, each missed reply raises the count and
            // reschedules; the tenth consecutive miss terminates the connector instead.
            if (!mResponseReceived)
            {
                mProblemCounter++;
                if (mProblemCounter >= MaxProblemCounter)
                {
                    mConnector.logError("RemoteConnectorMonitor has not received %d responces => terminating", mProblemCounter);
                    mConnector.terminate();
                }
                else
                {
                    if (mStarted)  reset(mProblemCounter);
                }
            }
        }
    }
    
    private void stopWaiting()
    {
        if (mNextSending != null)
        {
            // cancel(false) leaves a ping that has already started running to finish.
            mNextSending.cancel(false);
            mNextSending = null;
        }
    }

    @Override
    public ScheduledExecutorService getExecutor()
    {
        return mExecutor;
    }
}
