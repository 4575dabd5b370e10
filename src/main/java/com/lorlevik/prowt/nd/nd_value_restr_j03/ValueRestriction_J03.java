/*
 * Tagged union that restricts a value set either by a range or by an enumeration, with getdiscr
 * selecting which accessor pair holds data.
 */
package com.lorlevik.prowt.nd.nd_value_restr_j03;

/**
 *  Restriction on a value set
*/
public abstract class ValueRestriction_J03 implements com.lorlevik.cipjava.jxobject
{
    /**
     * Compare against VRT_Range (1) or VRT_Enum (2) in nd_value_restr_j03, which follow the order
     * of the pairs below.
     */
    public abstract int getdiscr() throws com.lorlevik.cipjava.jxthrowable;
    public abstract com.lorlevik.prowt.nd.nd_value_restr_j03.RangeRestriction getRange()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setRange(com.lorlevik.prowt.nd.nd_value_restr_j03.RangeRestriction value)
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract com.lorlevik.prowt.nd.nd_value_restr_j03.EnumRestriction_J03 getEnum()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setEnum(com.lorlevik.prowt.nd.nd_value_restr_j03.EnumRestriction_J03 value)
			throws com.lorlevik.cipjava.jxthrowable;
}
