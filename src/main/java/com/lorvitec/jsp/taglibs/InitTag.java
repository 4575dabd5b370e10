package com.lorvitec.jsp.taglibs;

/**
 * Class InitTag - the init block of a unit: it runs before the unit's tags,
 * which run only if it leaves the collection without error.
 */
public class InitTag extends BlockTag
{
	/**
	 * This is a plain block executor; the unit decides when it runs.
	 */
	public Executor getExecutor()
	{ return initExecutor(new BlockExecutor());
	} // getExecutor()
}
