package com.lorlevik.prowt.nd.nd_value_restr_l03;

/**
 *  range of values of one of the simple standard types
*/
public interface RangeRestriction_L03 extends com.lorlevik.cipjava.jxobject
{
    /**
    * min value - optional
    */
    public com.lorlevik.prowt.nd.nd_value_l03.Value_L03 getMin()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * max value - optional
    */
    public com.lorlevik.prowt.nd.nd_value_l03.Value_L03 getMax()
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
