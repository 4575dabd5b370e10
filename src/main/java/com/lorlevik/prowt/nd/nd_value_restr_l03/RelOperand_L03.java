package com.lorlevik.prowt.nd.nd_value_restr_l03;

/**
 *  an operand of a structural relation
*/
public interface RelOperand_L03 extends com.lorlevik.cipjava.jxobject
{
    /**
    * relation of the operand
    */
    public com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03 getRelation()
			throws com.lorlevik.cipjava.jxthrowable;
}
