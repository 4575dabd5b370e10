package com.lorvitec.task.tagext;

import com.lorvitec.util.IEException;

/**
 * A custom tag whose body may be run repeatedly: after each run doAfterBody says whether to
 * run it again.
 */
public interface BodyTag extends Tag
{
    /**
     * Its value differs from every result constant of Tag, so the results cannot be confused.
     */
    public static final int EVAL_BODY_AGAIN = 2;

    public void doInitBody() throws IEException;

    public int doAfterBody() throws IEException;
}
