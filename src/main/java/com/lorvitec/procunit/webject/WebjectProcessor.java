package com.lorvitec.procunit.webject;

import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.object.util.Utilities;
import com.lorvitec.procunit.adapter.Adapter;
import com.lorvitec.util.IEException;

import java.util.Enumeration;

/**
 * Runs the webject of a task. A display webject runs here, through its implementation class
 * com.lorvitec.webject.dsp.&lt;Name&gt;; any other (object, action, external) is sent with the
 * task's request to the adapter of the service its INSTANCE parameter names. The groups that
 * come back are put into the task's virtual database.
 */
public class WebjectProcessor
{
    private static final String RESOURCE = "com.lorvitec.util.IEResource";

    public void processTask(Task task) throws IEException
    {
        Webject webject = task.getWebject();
        String type = webject.getType();
        if ("DSP".equalsIgnoreCase(type))
        {
            copyGroups(runLocal(webject, task), task);
            return;
        }
        String instance = webject.paramValue("INSTANCE");
        if (instance == null || instance.length() == 0)
            throw new IESyntaxException(RESOURCE, "60", new Object[] { webject.getName(), "INSTANCE" });
        Adapter adapter = new Adapter(instance, LogWriter.log);
        try
        {
            adapter.send(task.getRequest());
            IeRequest response = adapter.receive();
            if (response != null)
                copyGroups(response.getCollection(Task.VDB), task);
        }
        finally
        {
            adapter.close();
        }
    }

    private static IeCollection runLocal(Webject webject, Task task) throws IEException
    {
        String name = Utilities.toMixedCase(webject.getName());
        name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        String cls = "com.lorvitec.webject." + webject.getType().toLowerCase() + "." + name;
        com.lorvitec.webject.Webject impl;
        try
        {
            impl = (com.lorvitec.webject.Webject) Class.forName(cls).newInstance();
        }
        catch (ClassNotFoundException e)
        {
            throw new IESyntaxException(RESOURCE, "167", new Object[] { webject.getName(), webject.getType() });
        }
        catch (Exception e)
        {
            throw new IEException(e);
        }
        Task result = impl.invoke(task);
        return result == null ? null : result.getVdb();
    }

    private static void copyGroups(IeCollection from, Task task)
    {
        if (from == null || from == task.getVdb())
            return;
        for (Enumeration e = from.getGroups(); e.hasMoreElements();)
            task.addVdb(new Group((IeGroup) e.nextElement()));
    }
}
