package com.lorlevik.prowt.nd.nd_parameter_l03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_value_l03.Value_L03;

/**
 * represents an actual Parameter: it has an actual Value and refers to its definition.
 */
public interface Parameter_L03 extends jxobject
{
	/**
	 * The actual value; the definition returned below gives its type, default and restriction.
	 */
	public Value_L03 getValue() throws jxthrowable;

	public ParameterDef_L03 getDefinition() throws jxthrowable;
}
