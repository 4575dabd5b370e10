package com.lorlevik.prowt.nd.nd_value_restr_j03;

/**
 *  Range-based restriction on a value set
*/
public interface RangeRestriction extends com.lorlevik.cipjava.jxobject
{
    /**
    * min value - optional
    */
    public com.lorlevik.prowt.nd.nd_value_j03.Value_J03 getMin()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * min value - optional
    */
    public void setMin(com.lorlevik.prowt.nd.nd_value_j03.Value_J03 value)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * max value - optional
    */
    public com.lorlevik.prowt.nd.nd_value_j03.Value_J03 getMax()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * max value - optional
    */
    public void setMax(com.lorlevik.prowt.nd.nd_value_j03.Value_J03 value)
			throws com.lorlevik.cipjava.jxthrowable;
}
