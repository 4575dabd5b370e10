package com.lorlevik.prowt.nd.nd_value_restr_l03;

/**
 *  A relation choosing one of two variants by a discriminator
*/
public interface SR_Switch_L03 extends com.lorlevik.cipjava.jxobject
{
    /**
    * discriminator
    */
    public com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 getDiscriminator()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * variant 1 if discriminator = FALSE
    */
    public com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 getVariant1()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * variant 2 if discriminator = TRUE
    */
    public com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 getVariant2()
			throws com.lorlevik.cipjava.jxthrowable;
}
