package com.lorvitec.SAK;

import com.lorvitec.task.el.VariableResolver;

public class TaskletVariableResolver 
        implements VariableResolver {

    protected Tasklet tasklet;
    
    public TaskletVariableResolver(Tasklet tasklet) {
        if (tasklet == null)
            throw new NullPointerException();
        this.tasklet = tasklet;
    }
    
    /**
     * Resolves a variable to an object, looking first at the tasklet's
     * groups and then at its context.
     *
     * @param varName the name of variable to resolve
     * @return object to which named variable resolves to,
     * null if variable cannot be resolved
     */
    public Object resolveVariable(String varName) {
        // A group shadows a context value with the same name; null comes back when neither is
        // found.
        Object group = tasklet.getGroup(varName);
        if (group == null)
            group = tasklet.getContextValue(varName);
        return group;
    }
}
