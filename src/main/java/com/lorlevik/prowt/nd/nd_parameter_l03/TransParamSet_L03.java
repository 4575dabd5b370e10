/*
 * Exposes the parameter values as one value dictionary, read through a single getter that may
 * throw jxthrowable.
 */
package com.lorlevik.prowt.nd.nd_parameter_l03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_value_l03.ValueDict_L03;

/**
 * Parameter values keyed by parameter name.
 */
public interface TransParamSet_L03 extends jxobject
{
	public ValueDict_L03 getParamVals() throws jxthrowable;
}
