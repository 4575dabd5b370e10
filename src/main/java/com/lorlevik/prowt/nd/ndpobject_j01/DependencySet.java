/*
 * Declares an abstract, index-addressed sequence of Dependency_J01 entries whose storage is left
 * to subclasses; callers read its length with getarraysize, then get, set, insert, remove or
 * splice entries by position.
 */
package com.lorlevik.prowt.nd.ndpobject_j01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class DependencySet implements jxobject {

	public DependencySet () {}

	public abstract int getarraysize()
		throws jxthrowable;
	public abstract Dependency_J01 get(int _idx) 
	    throws jxthrowable;
	public abstract void set( int idx, Dependency_J01 p ) 
	    throws jxthrowable;
	public abstract void removerange( int from, int to ) 
	    throws jxthrowable;
	public abstract void insert( int idx, Dependency_J01 p ) 
	    throws jxthrowable;
	public abstract void insertseq( int position, DependencySet fromset ) 
	    throws jxthrowable;
	/**
	 * This is the only abstract method here without a jxthrowable clause, so a caller can copy out
	 * the entries without handling that exception.
	 */
	public abstract Object[] toArray();
}
