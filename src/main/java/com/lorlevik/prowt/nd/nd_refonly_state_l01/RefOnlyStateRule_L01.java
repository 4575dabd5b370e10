package com.lorlevik.prowt.nd.nd_refonly_state_l01;

import com.lorlevik.cipjava.intseq;
import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * A rule of a reference-only state: the designator path of a member and its status.
 */
public interface RefOnlyStateRule_L01 extends jxobject
{
	/**
	 * The member's designator path as a sequence of ints.
	 */
	public intseq getRefDesignator() throws jxthrowable;

	public int getStatus() throws jxthrowable;
}
