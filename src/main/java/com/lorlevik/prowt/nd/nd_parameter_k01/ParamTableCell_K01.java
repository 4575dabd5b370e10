package com.lorlevik.prowt.nd.nd_parameter_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_value_k01.Value_K01;
import com.lorlevik.prowt.nd.nd_value_restr_k01.ValueRestriction_K01;

/**
 * An entry in the two-dimensional table, holding a value and a restriction.
*/
public interface ParamTableCell_K01 extends jxobject
{
        /**
         * the nd_value_k01.Value_K01 of this cell
         */
        public Value_K01 getValue() throws jxthrowable;

        /**
         * the restriction of this cell
         */
        public ValueRestriction_K01 getRestriction() throws jxthrowable;
}
