package com.lorvitec.SAK;

import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.jmx.stat.RequestCapturer;
import com.lorvitec.jmx.stat.RequestComponent;
import com.lorvitec.jmx.stat.WebjectStatistics;
import com.lorvitec.log.LogWriter;
import com.lorvitec.util.IEException;

import java.io.IOException;

/**
 * Grouping webject.<p>
 * Grouping webjects organize a set of groups under a group
 * name. When a grouping webject is invoked, its webject
 * implementation is run and the resulting groups are copied
 * into the task.
 */
public class GroupWebject
    extends Webject
{
    /**
     * Constructor.<p>
     * This constructor creates a new instance of a grouping webject.
     */
    public GroupWebject()
    {
        super ();
        // Type code identifying a grouping webject.
        setType ("GRP");
    }


    /**
     * Constructor.<p>
     * This constructor creates a new instance of a grouping webject.
     *
     * @param name The name of the webject.
     */
    public GroupWebject (String name)
    {
        this ();
        setName (name);
    }


    /**
     * Invoke the webject.<p>
     * Runs the webject implementation and copies its output groups
     * as the output from this grouping webject.
     *
     * @param tdata The instance of Task that contains the invocation data
     * for this webject.
     * @exception IEException If a problem occurs when attempting to
     * run this webject.
     * @exception IOException If a service communication error occurs.
     */
    public void invoke (com.lorvitec.object.factory.Task tdata) 
        throws IEException, IOException
    {
        // Start time is taken only when stat logging is on; otherwise it stays 0 and is never
        // used.
        long start = LogWriter.log.verboseStat ? System.currentTimeMillis () : 0;

        // Initialize webject
        initialize (tdata);

        // Always bypass the Return-Groups because all the groups are already
        // in the Webject.
        if (getName ().equalsIgnoreCase ("Return-Groups"))
            return;

        RequestComponent comp = null;

        // When request capture supplies a component, statistics reuse it instead of creating a
        // second one.
        try {
            // Capture instrumentation data if capturing is enabled for the request
            if (RequestCapturer.ENABLED)
                comp = RequestCapturer.startTask (tdata);

            // Capture webject statistics if enabled for the webject
            if (WebjectStatistics.ENABLED && comp == null)
                comp = new RequestComponent (tdata);

            // Run webject implementation code.
            // Exception is dispatched, if any.
            com.lorvitec.webject.Webject impl = getWebjectImpl ();

            if (LogWriter.log.verboseDebug)
                logWebject ();

            // Transfer all the groups from the output to the Task.
            copyOutputGroups (impl.invoke (tdata)); 

            if (LogWriter.log.verboseStat) {
                // Holds the end timestamp; the logged duration is its difference from start.
                long elapsed = System.currentTimeMillis ();
                LogWriter.log.println ("stat", "processing time, webject=" + getName () +
                    ", msec=" + (elapsed - start));
            }
        }
        catch (Exception e) {
            String msg = e.getLocalizedMessage ();

            if (msg == null)
                msg = getName () + " - unspecified exception message";

            // The error is always recorded on the task, with -1 as its code. The webject's output
            // groups are not copied when the implementation failed.
            tdata.addError (msg, -1);

            // With exceptions disabled the failure is only recorded and invoke returns normally.
            if (service.getEnableExceptions ()) {
                // Other exceptions are wrapped in IEInternalServiceException.
                if (e instanceof IEException)
                    throw (IEException)e;
                else
                    throw new IEInternalServiceException (e);
            }
        } 
        finally {
            // Runs whether the webject succeeded or failed; finishTask is called whenever capture
            // is enabled, matching startTask.
            if (comp != null)
                WebjectStatistics.incr (comp);

            // Complete the request capture if enabled
            if (RequestCapturer.ENABLED)
                RequestCapturer.finishTask ();
        }
    }
}
