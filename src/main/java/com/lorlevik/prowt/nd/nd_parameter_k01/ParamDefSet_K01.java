package com.lorlevik.prowt.nd.nd_parameter_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Groups parameter definitions and tables; each getter returns its own list type.
 */
public interface ParamDefSet_K01 extends jxobject
{

	/**
	 * @return All parameters defined in this set
	 */
	public ParamDefArr_K01 getParameters() throws jxthrowable;

	/**
	 * @return All tables of this set
	 */
	public ParamTableArr_K01 getTables() throws jxthrowable;

}
