package com.lorlevik.prowt.nd.nd_parameter_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_value_restr_k01.NameList_K01;

/**
 * represents the definition of a table-function: a header, rows, interpolations and local parameters.
 */
public interface TableFuncDef_K01 extends jxobject
{
	/**
	 * The table's header, given as a list of names.
	 */
	public NameList_K01 getHead() throws jxthrowable;

	public ParamTableRows_K01 getRows() throws jxthrowable;

	public InterpArr_K01 getInterpolation() throws jxthrowable;

	/**
	 * Definitions of the parameters local to this table function.
	 */
	public ParamDefArr_K01 getLocals() throws jxthrowable;
}
