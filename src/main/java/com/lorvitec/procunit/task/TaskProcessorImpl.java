package com.lorvitec.procunit.task;

import com.lorvitec.SAK.IeService;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.procunit.IeMultithreadedProcessor;
import com.lorvitec.util.IEException;

import java.io.IOException;

/**
 * The task processor: runs the task a request names (the name of its task, a task URI below
 * the template root) with com.lorvitec.SAK.Task. The request's virtual database is the task's
 * collection, its FORM, SERVER, COOKIE and Auth-Map context groups are the task's, and its
 * INPUT_STREAM and OUTPUT_STREAM metas are the task's streams; the task's resulting collection
 * becomes the response's virtual database. One processor serves many requests at once.
 */
public class TaskProcessorImpl implements IeMultithreadedProcessor
{
    private String serviceName;
    private LogWriter log;

    public void initialize(String prefix, LogWriter lw)
    {
        // The prefix serves only as the service name in log lines.
        serviceName = prefix;
        log = lw;
    }

    public IeRequest processRequest(Request request) throws IEException
    {
        com.lorvitec.object.factory.Task requestTask = request.getTask();
        String uri = requestTask.getName();
        if (log != null && log.verboseInfo)
            log.println("info", "TaskProcessorImpl(" + serviceName + "): processing task " + uri);

        com.lorvitec.SAK.Task task = new com.lorvitec.SAK.Task(uri);
        IeService service = new IeService();
        IeCollection vdb = requestTask.getVdb();
        // Without a virtual database, the service keeps its own collection, and that becomes the
        // response's.
        if (vdb != null)
            service.setCollection(vdb);
        task.setService(service);

        Group g;
        // A context group the request lacks is left unset on the task.
        if ((g = request.getContextGroup("FORM")) != null)
            task.setFormGroup(g);
        if ((g = request.getContextGroup("SERVER")) != null)
            task.setServerGroup(g);
        if ((g = request.getContextGroup("COOKIE")) != null)
            task.setCookieGroup(g);
        if ((g = request.getContextGroup("Auth-Map")) != null)
            task.setAuthMapGroup(g);
        if (requestTask.getInputStream() != null)
            task.setInputStream(requestTask.getInputStream());
        if (requestTask.getOutputStream() != null)
            task.setOutputStream(requestTask.getOutputStream());

        try
        {
            task.invokeAndCheckExternalAccess();
        }
        catch (IOException e)
        {
            // I/O failures of the task reach the caller as an internal service exception.
            throw new IEInternalServiceException(e);
        }
        // What the task left in the service's collection becomes the request's virtual database.
        requestTask.setVdb(service.getCollection());
        // a task that wrote its own answer (a display webject's part) ends it here: the
        // collection is then not sent after it
        IeMultipartOutputStream out = requestTask.getOutputStream();
        // Checking eofWritten keeps EOF from being written a second time.
        if (out != null && out.partStarted() && !out.eofWritten())
        {
            try
            {
                out.writeEOF();
            }
            catch (IOException e)
            {
                throw new IEInternalServiceException(e);
            }
        }
        return request.getRequest();
    }
}
