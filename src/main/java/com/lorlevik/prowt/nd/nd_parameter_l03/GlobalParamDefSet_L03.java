package com.lorlevik.prowt.nd.nd_parameter_l03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * The parameter definitions that hold for the whole model.
 */
public interface GlobalParamDefSet_L03 extends jxobject
{
	/**
	 * All definitions that hold for the whole model, as one list.
	 */
	public ParamDefArr_L03 getParamDefs() throws jxthrowable;
}
