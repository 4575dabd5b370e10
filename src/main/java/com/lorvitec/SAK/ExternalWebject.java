/*
 * Runs a webject whose implementation class is chosen at run time: getWebjectImpl instantiates the
 * class set by setUseClass, or falls back to the inherited lookup. invoke initializes the task,
 * calls that implementation and copies the groups it returns into the task. Failures are recorded
 * on the task as errors and are rethrown only when the service enables exceptions, while request
 * capture and statistics bracket each call.
 */
package com.lorvitec.SAK;

import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.jmx.stat.RequestCapturer;
import com.lorvitec.jmx.stat.RequestComponent;
import com.lorvitec.jmx.stat.WebjectStatistics;
import com.lorvitec.log.LogWriter;
import com.lorvitec.util.IEException;

import java.io.IOException;

/**
 * External webject: its implementation is the class its "use" attribute names (a
 * com.lorvitec.webject.Webject), run in this process; the groups it returns are copied into
 * the task like those of a grouping webject.
 */
public class ExternalWebject
    extends Webject
{
    /**
     * Fully qualified class name; null means the superclass picks the implementation.
     */
    private String useClass = null;

    public ExternalWebject()
    {
        super ();
        setType ("EXT");
    }

    public ExternalWebject (String name)
    {
        this ();
        setName (name);
    }

    public void setUseClass (String useClass)
    {
        this.useClass = useClass;
    }

    protected com.lorvitec.webject.Webject getWebjectImpl ()
        throws IEException
    {
        if (useClass == null)
            return super.getWebjectImpl ();
        try {
            // A new instance is made per call; a class that is not a com.lorvitec.webject.Webject
            // fails the cast, and the general catch below wraps that in an IEException.
            return (com.lorvitec.webject.Webject) Class.forName (useClass).newInstance ();
        }
        catch (ClassNotFoundException ex) {
            throw new IESyntaxException ("com.lorvitec.util.IEResource", "167", new Object[] { getName (), getType () });
        }
        catch (Exception ex) {
            throw new IEException (ex);
        }
    }

    public void invoke (com.lorvitec.object.factory.Task tdata)
        throws IEException, IOException
    {
        initialize (tdata);
        RequestComponent comp = null;
        try {
            if (RequestCapturer.ENABLED)
                comp = RequestCapturer.startTask (tdata);
            // A statistics component is made only when capture did not already provide one, so
            // each call is counted once.
            if (WebjectStatistics.ENABLED && comp == null)
                comp = new RequestComponent (tdata);
            if (LogWriter.log.verboseDebug)
                logWebject ();
            copyOutputGroups (getWebjectImpl ().invoke (tdata));
        }
        catch (Exception e) {
            String msg = e.getLocalizedMessage ();
            if (msg == null)
                msg = getName () + " - unspecified exception message";
            tdata.addError (msg, -1);
            if (service.getEnableExceptions ()) {
                if (e instanceof IEException)
                    throw (IEException) e;
                throw new IEInternalServiceException (e);
            }
        }
        finally {
            if (comp != null)
                WebjectStatistics.incr (comp);
            if (RequestCapturer.ENABLED)
                RequestCapturer.finishTask ();
        }
    }
}
