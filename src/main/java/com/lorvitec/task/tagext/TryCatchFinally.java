package com.lorvitec.task.tagext;

/**
 * A custom tag told of an exception thrown in its body and of the body's end either way.
 */
public interface TryCatchFinally
{
    public void doCatch(Throwable t) throws Throwable;

    /**
     * Called whether or not doCatch was, so it must not rely on doCatch having run.
     */
    public void doFinally();
}
