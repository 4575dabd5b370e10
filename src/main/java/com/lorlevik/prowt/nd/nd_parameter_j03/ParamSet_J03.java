package com.lorlevik.prowt.nd.nd_parameter_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Offers only a getter; no method here replaces the parameter list.
 */
public interface ParamSet_J03 extends jxobject
{

	/**
	 * @return All parameters of this set
	 */
	public ParamArray getParameters() throws jxthrowable;

}
