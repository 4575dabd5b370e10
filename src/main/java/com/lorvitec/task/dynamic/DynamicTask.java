package com.lorvitec.task.dynamic;

import com.lorvitec.SAK.BasicTasklet;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.task.tagext.Tag;
import com.lorvitec.util.IEException;

import java.io.IOException;
import java.util.Map;

/**
 * The tag of a task found by introspection: its attributes and nested param tags become the
 * parameters of that task, which runs at the end of the tag against the calling tasklet's
 * service, so its groups land in the caller's virtual database.
 */
public class DynamicTask implements Tag
{
    private BasicTasklet tasklet;
    private String uri;
    private com.lorvitec.SAK.Task task;

    public void setTasklet(BasicTasklet tasklet)
    {
        this.tasklet = tasklet;
    }

    public void setParent(Tag parent)
    {
    }

    public void setUri(String uri)
    {
        this.uri = uri;
        // Every uri set starts a fresh Task, so params added before it are discarded.
        this.task = new com.lorvitec.SAK.Task(uri);
    }

    public void addParam(String name, Object value)
    {
        task.addParam(name, value);
    }

    public int doStartTag()
    {
        return EVAL_BODY;
    }

    public int doEndTag() throws IEException
    {
        // The service is taken from the tasklet when the tag ends, not when setTasklet is called.
        task.setService(tasklet.getService());
        try
        {
            task.invoke();
        }
        catch (IOException e)
        {
            throw new IEInternalServiceException(e);
        }
        finally
        {
            // The used Task is replaced even when invoke fails. Params of one run thus never carry
            // into the next use of this tag instance.
            task = new com.lorvitec.SAK.Task(uri);
        }
        return EVAL_PAGE;
    }

    public VariableInfo[] getVariableInfo(Map<String, String> attributes)
    {
        return null;
    }
}
