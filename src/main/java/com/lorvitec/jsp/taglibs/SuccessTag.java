package com.lorvitec.jsp.taglibs;

/**
 * Class SuccessTag - the success block of a unit: it runs when all the unit's
 * tags succeed.
 */
public class SuccessTag extends BlockTag
{
	/**
	 * This is a plain block executor; the unit runs it only after all its tags succeed.
	 */
	public Executor getExecutor()
	{ return initExecutor(new BlockExecutor());
	} // getExecutor()
}
