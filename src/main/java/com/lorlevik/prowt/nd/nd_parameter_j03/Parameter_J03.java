package com.lorlevik.prowt.nd.nd_parameter_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_value_j03.Value_J03;

/**
* represents an actual Parameter:
* it has an actual Value and refers to its definition.
*/
public interface Parameter_J03 extends jxobject
{
        /**
         * returns nd_value_j03.Value_J03
         */
	public Value_J03 getValue()
		throws jxthrowable;

        /**
         * returns nd_parameter_j03.ParameterDef_J03
         */
	public ParameterDef_J03 getDefinition()
		throws jxthrowable;
}
