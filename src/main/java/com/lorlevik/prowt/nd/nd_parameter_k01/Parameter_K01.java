package com.lorlevik.prowt.nd.nd_parameter_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_value_k01.Value_K01;

/**
* represents an actual Parameter:
* it has an actual Value and refers to its definition.
*/
public interface Parameter_K01 extends jxobject
{
        /**
         * returns nd_value_k01.Value_K01
         */
	public Value_K01 getValue()
		throws jxthrowable;

        /**
         * returns nd_parameter_k01.ParameterDef_K01
         */
	public ParameterDef_K01 getDefinition()
		throws jxthrowable;
}
