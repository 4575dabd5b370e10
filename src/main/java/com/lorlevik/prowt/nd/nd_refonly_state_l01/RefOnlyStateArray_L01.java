package com.lorlevik.prowt.nd.nd_refonly_state_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Holds the sequence of reference-only states.
 */
public interface RefOnlyStateArray_L01 extends jxobject
{
	/**
	 * Returns the states as a sequence object, not a Java array.
	 */
	public RefOnlyStateSeq_L01 getRefOnlyStatesArray() throws jxthrowable;
}
