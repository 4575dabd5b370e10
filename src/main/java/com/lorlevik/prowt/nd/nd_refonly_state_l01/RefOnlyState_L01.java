package com.lorlevik.prowt.nd.nd_refonly_state_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * A named reference-only state with its rules, id and attributes.
 */
public interface RefOnlyState_L01 extends jxobject
{
	/**
	 * Returns the state's rules as a list object.
	 */
	public RefOnlyStateRuleArray_L01 getRules() throws jxthrowable;

	public String getRefOnlyStateName() throws jxthrowable;

	public int getRefOnlyStateId() throws jxthrowable;

	/**
	 * Attributes come as two ints: the general ones here, the application ones from getAppAttrs.
	 */
	public int getGenAttrs() throws jxthrowable;

	public int getAppAttrs() throws jxthrowable;
}
