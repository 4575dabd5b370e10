package com.lorvitec.SAK;

import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.jmx.stat.RequestCapturer;
import com.lorvitec.jmx.stat.RequestComponent;
import com.lorvitec.jmx.stat.WebjectStatistics;
import com.lorvitec.log.LogWriter;
import com.lorvitec.util.IEException;

import java.io.IOException;

/**
  * Management Webject.
  * <p>
  * A Webject of type "MGT" that invokes its Webject implementation and
  * copies the resulting output groups.
  */
public class ManagementWebject extends Webject {

/**
 * The type is fixed to "MGT" for every instance.
 */
public ManagementWebject() {
    super();
    setType("MGT");
}

public ManagementWebject(String name) {
    this();
    setName(name);
}

/**
  * Invokes the Webject.
  *
  * @param task The Task document associated with this invocation operation.
  * @throw com.lorvitec.util.IEException
  * @throw java.io.IOException
  */
@Override
public void invoke(com.lorvitec.object.factory.Task task) throws IEException, IOException {

    // Performance profiling support
    long time = (LogWriter.log.verboseStat ? System.currentTimeMillis() : 0);

    // Initialize the Webject
    initialize(task);

    // This is declared outside the try so that the finally block can record statistics even when
    // invocation fails.
    RequestComponent cap_req = null;
    try {
        // Performance capturing support
        if (RequestCapturer.ENABLED) cap_req = RequestCapturer.startTask(task);
        // Retain performance capturing support
        if (WebjectStatistics.ENABLED && cap_req == null) cap_req = new RequestComponent(task);

        // Get a local handle to the implementation
        com.lorvitec.webject.Webject webject = getWebjectImpl();

        // Log the webject name and input task document
        if (LogWriter.log.verboseDebug) logWebject();

        // Invoke the webject and copy its output groups into the
        // output collection of this Webject.
        copyOutputGroups(webject.invoke(task));

        // Performance profiling support
        if (LogWriter.log.verboseStat) {
            time = System.currentTimeMillis() - time;
            LogWriter.log.println("stat", "processing time, webject=" + getName() + ", msec=" + time);
        }
    }
    catch (Exception ex) {

        // Attempt to load text message associated with an error
        String text = ex.getLocalizedMessage();
        if (text == null) text = getName() + " - unspecified exception message";
        // The error is always recorded on the task, even when exceptions are disabled and nothing
        // is thrown.
        task.addError(text, -1);

        // Automatically throw the exception
        if (service.getEnableExceptions()) {

            if (ex instanceof IEException) throw (IEException)ex;
            // Exceptions that are not IEException, such as runtime failures, are wrapped so that
            // callers see only the declared types.
            throw new IEInternalServiceException(ex);
        }
    }
    finally {

        // Performance capturing support
        if (cap_req != null) WebjectStatistics.incr(cap_req);
        // Each finishTask call pairs with the startTask above. It runs even if startTask itself
        // failed, because both depend on the same flag.
        if (RequestCapturer.ENABLED) RequestCapturer.finishTask();
    }
}

}
