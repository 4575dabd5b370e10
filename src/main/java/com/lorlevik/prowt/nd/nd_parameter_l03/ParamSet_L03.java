/*
 * Exposes a set's parameters as one parameter array, read through a getter that may throw
 * jxthrowable.
 */
package com.lorlevik.prowt.nd.nd_parameter_l03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * A set of actual parameters.
 */
public interface ParamSet_L03 extends jxobject
{
	public ParamArray_L03 getParameters() throws jxthrowable;
}
