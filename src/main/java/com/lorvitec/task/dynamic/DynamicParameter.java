package com.lorvitec.task.dynamic;

import com.lorvitec.SAK.BasicTasklet;
import com.lorvitec.task.tagext.Tag;

import java.util.Map;

/**
 * The param tag nested in the tag of an introspected task: it adds a named value to the
 * parameters of that task.
 */
public class DynamicParameter implements Tag
{
    private Tag parent;
    private String name;
    private Object data;

    public void setTasklet(BasicTasklet tasklet)
    {
    }

    public void setParent(Tag parent)
    {
        this.parent = parent;
    }

    public void setUri(String uri)
    {
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setData(Object data)
    {
        this.data = data;
    }

    public int doStartTag()
    {
        // Under any parent other than a DynamicTask, the param is dropped without notice. It must
        // start before the parent's doEndTag, which runs the task.
        if (parent instanceof DynamicTask)
            ((DynamicTask) parent).addParam(name, data);
        return SKIP_BODY;
    }

    public int doEndTag()
    {
        return EVAL_PAGE;
    }

    public VariableInfo[] getVariableInfo(Map<String, String> attributes)
    {
        return null;
    }
}
