/*
 * Declares a named set that groups unit definitions, parameter definitions and relations; the name
 * is the only member with a setter.
 */
package com.lorlevik.prowt.nd.nd_parameter_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface RelParSet_K01 extends jxobject
{
	public String getName()
		throws jxthrowable;

	public void setName(String arg)
		throws jxthrowable;
        public UnitDefArr_K01 getUnits()
                throws jxthrowable;

	/**
	 * @return All parameters defined in this set
	 */
	public ParamDefArr_K01 getParameters() throws jxthrowable;

	/**
	 * Returns the relations of the set as a RelationSet_K01.
	 */
	public RelationSet_K01 getRelations() throws jxthrowable;

}
