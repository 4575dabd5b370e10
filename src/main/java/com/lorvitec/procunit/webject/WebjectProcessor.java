package com.lorvitec.procunit.webject;

import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.object.util.Utilities;
import com.lorvitec.procunit.IeMultithreadedProcessor;
import com.lorvitec.procunit.adapter.Adapter;
import com.lorvitec.util.IEException;

import java.util.Enumeration;

/**
 * Runs the webject of a task. One implemented in this process (a class
 * com.lorvitec.webject.&lt;type&gt;.&lt;Name&gt;, as the display, grouping, management and message
 * webjects are) runs here; any other (object, action) is sent with the task's request to the
 * adapter of the service its INSTANCE parameter names. The groups that come back are put into
 * the task's virtual database, and the task's request is the response.
 */
public class WebjectProcessor implements IeMultithreadedProcessor
{
    private static final String RESOURCE = "com.lorvitec.util.IEResource";

    public void initialize(String prefix, LogWriter lw)
    {
    }

    public IeRequest processRequest(Request request) throws IEException
    {
        return processTask(request.getTask());
    }

    public IeRequest processTask(Task task) throws IEException
    {
        Webject webject = task.getWebject();
        // A webject with a class of its own in this process runs here and never reaches an
        // adapter, so INSTANCE is required only for the others.
        Class local = localClass(webject);
        if (local != null)
        {
            copyGroups(runLocal(local, task), task);
            return task.getRequest();
        }
        String instance = webject.paramValue("INSTANCE");
        // An empty INSTANCE counts as missing.
        if (instance == null || instance.length() == 0)
            throw new IESyntaxException(RESOURCE, "60", new Object[] { webject.getName(), "INSTANCE" });
        Adapter adapter = new Adapter(instance, LogWriter.log);
        try
        {
            // The adapter is closed in the finally block even when send or receive throws.
            adapter.send(task.getRequest());
            IeRequest response = adapter.receive();
            // A null response leaves the task's virtual database as it was.
            if (response != null)
                copyGroups(response.getCollection(Task.VDB), task);
        }
        finally
        {
            adapter.close();
        }
        return task.getRequest();
    }

    /**
     * The class implementing the webject in this process, or null.
     */
    private static Class localClass(Webject webject)
    {
        String name = Utilities.toMixedCase(webject.getName());
        if (name == null || name.length() == 0 || webject.getType() == null)
            return null;
        // The type is lower-cased for the package, and the name's first character upper-cased for
        // the class.
        name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try
        {
            Class c = Class.forName("com.lorvitec.webject." + webject.getType().toLowerCase() + "." + name);
            // A class that exists but is not a com.lorvitec.webject.Webject counts as not local,
            // so the task goes to an adapter.
            return com.lorvitec.webject.Webject.class.isAssignableFrom(c) ? c : null;
        }
        catch (ClassNotFoundException e)
        {
            return null;
        }
    }

    private static IeCollection runLocal(Class cls, Task task) throws IEException
    {
        com.lorvitec.webject.Webject impl;
        try
        {
            // The class needs an accessible no-argument constructor; any failure to create it is
            // rethrown as an IEException.
            impl = (com.lorvitec.webject.Webject) cls.newInstance();
        }
        catch (Exception e)
        {
            throw new IEException(e);
        }
        Task result = impl.invoke(task);
        // A null task from the webject gives null, which copyGroups ignores.
        return result == null ? null : result.getVdb();
    }

    private static void copyGroups(IeCollection from, Task task)
    {
        // The groups of the task's own virtual database are already there; copying them would add
        // each one a second time.
        if (from == null || from == task.getVdb())
            return;
        for (Enumeration e = from.getGroups(); e.hasMoreElements();)
            task.addVdb(new Group((IeGroup) e.nextElement()));
    }
}
