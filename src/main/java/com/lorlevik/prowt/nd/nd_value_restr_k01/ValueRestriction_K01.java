/*
 * Tagged union that restricts a value set by a range, an enumeration of values or a table of
 * names, with getdiscr telling which of the three getter and setter pairs holds data.
 */
package com.lorlevik.prowt.nd.nd_value_restr_k01;

/**
 *  Restriction on a value set
*/
public abstract class ValueRestriction_K01 implements com.lorlevik.cipjava.jxobject
{
    /**
     * Values follow nd_value_restr_k01: VRT_Range (1), VRT_Enum (2) and VRT_Table (3), in the same
     * order as the pairs below.
     */
    public abstract int getdiscr() throws com.lorlevik.cipjava.jxthrowable;
    public abstract com.lorlevik.prowt.nd.nd_value_restr_k01.RangeRestriction_K01 getRange()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setRange(com.lorlevik.prowt.nd.nd_value_restr_k01.RangeRestriction_K01 value)
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract com.lorlevik.prowt.nd.nd_value_restr_k01.EnumRestriction_K01 getEnum()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setEnum(com.lorlevik.prowt.nd.nd_value_restr_k01.EnumRestriction_K01 value)
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract com.lorlevik.prowt.nd.nd_value_restr_k01.NameList_K01 getTable()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setTable(com.lorlevik.prowt.nd.nd_value_restr_k01.NameList_K01 value)
			throws com.lorlevik.cipjava.jxthrowable;
}
