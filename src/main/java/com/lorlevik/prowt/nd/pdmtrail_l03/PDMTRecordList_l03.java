/*
 * Declares an abstract, position-addressed list of PDMTRecord_L03 entries, sized with getarraysize
 * and edited with set, insert, removerange and insertseq.
 */
package com.lorlevik.prowt.nd.pdmtrail_l03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class PDMTRecordList_l03 implements jxobject {

	public PDMTRecordList_l03 () {}

	public abstract int getarraysize()
		throws jxthrowable;
	public abstract PDMTRecord_L03 get(int _idx) 
	    throws jxthrowable;
	public abstract void set( int idx, PDMTRecord_L03 p ) 
	    throws jxthrowable;
	public abstract void removerange( int from, int to ) 
	    throws jxthrowable;
	public abstract void insert( int idx, PDMTRecord_L03 p ) 
	    throws jxthrowable;
	/**
	 * Takes another PDMTRecordList_l03, so a whole list can be spliced in at position in one call.
	 */
	public abstract void insertseq( int position, PDMTRecordList_l03 fromset ) 
	    throws jxthrowable;
	public abstract Object[] toArray();
}
