package com.lorlevik.prowt.nd.nd_value_restr_l03;

/**
 *  An unary relation on a single operand
*/
public interface SR_UnOperation_L03 extends com.lorlevik.cipjava.jxobject
{
    /**
    * operation
    */
    public int getOperation()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * parameter
    */
    public com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 getOperand()
			throws com.lorlevik.cipjava.jxthrowable;
}
