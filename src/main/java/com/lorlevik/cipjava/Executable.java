package com.lorlevik.cipjava;

/**
 * An object that can be run.
 */
public interface Executable extends jxobject {
	/**
	 * Any failure of the run is reported as a jxthrowable.
	 */
	public void execute() throws jxthrowable;
}
