package com.lorlevik.prowt.nd.nd_value_restr_l03;

/**
 *  A relation in the argument structure that computes property value
*/
public abstract class StructRelation_L03 implements com.lorlevik.cipjava.jxobject
{
    /**
    * discriminator
    */
    public abstract int getdiscr()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * needed if RRT_Literal
    */
    public abstract com.lorlevik.prowt.nd.nd_value_l03.Value_L03 getLiteral()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * needed if RRT_Literal
    */
    public abstract void setLiteral(com.lorlevik.prowt.nd.nd_value_l03.Value_L03 value)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * needed if RRT_Reference, path to the property
    */
    public abstract java.lang.String getReference()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * needed if RRT_Reference, path to the property
    */
    public abstract void setReference(java.lang.String value)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * needed if RRT_UnOper
    */
    public abstract com.lorlevik.prowt.nd.nd_value_restr_l03.SR_UnOperation_L03 getUnOper()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * needed if RRT_UnOper
    */
    public abstract void setUnOper(com.lorlevik.prowt.nd.nd_value_restr_l03.SR_UnOperation_L03 value)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * needed if RRT_BinOper
    */
    public abstract com.lorlevik.prowt.nd.nd_value_restr_l03.SR_BinOperation_L03 getBinOper()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * needed if RRT_BinOper
    */
    public abstract void setBinOper(com.lorlevik.prowt.nd.nd_value_restr_l03.SR_BinOperation_L03 value)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * needed if RRT_Swicth
    */
    public abstract com.lorlevik.prowt.nd.nd_value_restr_l03.SR_Switch_L03 getSwitch()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * needed if RRT_Swicth
    */
    public abstract void setSwitch(com.lorlevik.prowt.nd.nd_value_restr_l03.SR_Switch_L03 value)
			throws com.lorlevik.cipjava.jxthrowable;
}
