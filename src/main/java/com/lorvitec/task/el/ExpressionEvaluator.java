package com.lorvitec.task.el;

import com.lorvitec.util.IEException;

/**
 * Evaluates an expression of the form ${...} of a tasklet, looking its variables up through
 * the resolver; anything else is returned as it is.
 */
public interface ExpressionEvaluator
{
    /**
     * Text that is not of the form ${...} comes back as it is.
     */
    public Object evaluate(String expression, VariableResolver resolver) throws IEException;
}
