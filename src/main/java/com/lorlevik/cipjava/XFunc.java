package com.lorlevik.cipjava;

/**
 * A function named in an error: its name and its arguments.
 */
public interface XFunc extends jxobject {
	public String getName() throws jxthrowable;
	/**
	 * Arguments of the named function; XArgs itself declares no members.
	 */
	public XArgs getArgs() throws jxthrowable;
}
