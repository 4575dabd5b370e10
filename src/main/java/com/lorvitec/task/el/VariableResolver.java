package com.lorvitec.task.el;

/**
 * Gives the object a variable name of an expression stands for, or null.
 */
public interface VariableResolver
{
    /**
     * Null stands both for an unknown name and for a variable holding null.
     */
    public Object resolveVariable(String name);
}
