package com.lorlevik.prowt.nd.nd_parameter_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * represents the definition of a relation-function:
 * it holds a set of local parameters and a set of relations.
*/
public interface RelFuncDef_K01 extends jxobject
{
        /**
         * the local parameters of the relation-function
         */
        public ParamDefArr_K01 getLocals() throws jxthrowable;
	/**
	 * The relations of this function, returned next to its local parameter definitions.
	 */
	public RelationSet_K01 getRelations()
		throws jxthrowable;
}
