package com.lorlevik.prowt.nd.nd_value_l03;

/**
 *  read-only properties
*/
public interface Link_L03 extends com.lorlevik.cipjava.jxobject
{
    /**
    * link data
    */
    public java.lang.String getURL()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * part of the link information shown to the user
    */
    public com.lorlevik.prowt.nd.nd_value_l03.ParamLabel_L03 getTag()
			throws com.lorlevik.cipjava.jxthrowable;
}
