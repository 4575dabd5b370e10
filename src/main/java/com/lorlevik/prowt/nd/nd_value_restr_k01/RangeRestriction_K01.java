package com.lorlevik.prowt.nd.nd_value_restr_k01;

/**
 *  range of values of one of the simple standard types
*/
public interface RangeRestriction_K01 extends com.lorlevik.cipjava.jxobject
{
    /**
    * min value - optional
    */
    public com.lorlevik.prowt.nd.nd_value_k01.Value_K01 getMin()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * max value - optional
    */
    public com.lorlevik.prowt.nd.nd_value_k01.Value_K01 getMax()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * the minimum value is in a range
    */
    public boolean getInclMin()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * the maximum value is in a range
    */
    public boolean getInclMax()
			throws com.lorlevik.cipjava.jxthrowable;
}
