package com.lorlevik.prowt.nd.nd_parameter_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Shaped like ParamSet_J03, but its list holds Parameter_K01 items.
 */
public interface ParamSet_K01 extends jxobject
{

	/**
	 * @return All parameters of this set
	 */
	public ParamArray_K01 getParameters() throws jxthrowable;

}
