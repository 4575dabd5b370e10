/*
 * Declares an abstract, position-addressed sequence of GenericInstanceRelationship_J01 entries,
 * with the same get, set, insert, removerange and insertseq shape as the other set classes.
 */
package com.lorlevik.prowt.nd.ndpobject_j01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class InstanceRelationshipSet implements jxobject {

	public InstanceRelationshipSet () {}

	public abstract int getarraysize()
		throws jxthrowable;
	public abstract GenericInstanceRelationship_J01 get(int _idx) 
	    throws jxthrowable;
	public abstract void set( int idx, GenericInstanceRelationship_J01 p ) 
	    throws jxthrowable;
	public abstract void removerange( int from, int to ) 
	    throws jxthrowable;
	public abstract void insert( int idx, GenericInstanceRelationship_J01 p ) 
	    throws jxthrowable;
	/**
	 * Takes a whole InstanceRelationshipSet, so a sequence can be spliced in at position in one
	 * call instead of repeated insert calls.
	 */
	public abstract void insertseq( int position, InstanceRelationshipSet fromset ) 
	    throws jxthrowable;
	public abstract Object[] toArray();
}
