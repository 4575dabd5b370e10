package com.lorlevik.prowt.nd.nd_parameter_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * represents the definition of a function:
 * it holds some arguments, the function name and the function definition.
*/
public interface ParamFuncDef_K01 extends jxobject
{

	/**
	* @return All arguments of this function
	*/
	public ParamDefArr_K01 getArguments() throws jxthrowable;

	/**
	* @return the function
	*/
	public String getFunction() throws jxthrowable;

	/**
	* @return the definition of the function
	*/
	public FuncDef_K01 getDefinition() throws jxthrowable;

}
