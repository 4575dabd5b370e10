package com.lorlevik.prowt.nd.nd_value_restr_l03;

/**
 *  A Binary relation between two operands
*/
public interface SR_BinOperation_L03 extends com.lorlevik.cipjava.jxobject
{
    /**
    * operation
    */
    public int getOperation()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * the first argument
    */
    public com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 getOperand1()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * the second argument
    */
    public com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 getOperand2()
			throws com.lorlevik.cipjava.jxthrowable;
}
