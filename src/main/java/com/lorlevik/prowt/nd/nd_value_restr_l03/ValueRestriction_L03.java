/*
 * Tagged union that restricts a value set by a range, an enumeration, a name table or a derived
 * structural relation, with getdiscr selecting which getter and setter pair is meaningful.
 */
package com.lorlevik.prowt.nd.nd_value_restr_l03;

/**
 *  Restriction on a value set
*/
public abstract class ValueRestriction_L03 implements com.lorlevik.cipjava.jxobject
{
    /**
     * Values come from nd_value_restr_l03: VRT_Range (1), VRT_Enum (2), VRT_Table (3) and
     * VRT_Derived (4), in the same order as the pairs below.
     */
    public abstract int getdiscr() throws com.lorlevik.cipjava.jxthrowable;
    public abstract com.lorlevik.prowt.nd.nd_value_restr_l03.RangeRestriction_L03 getRange()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setRange(com.lorlevik.prowt.nd.nd_value_restr_l03.RangeRestriction_L03 value)
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract com.lorlevik.prowt.nd.nd_value_restr_l03.EnumRestriction_L03 getEnum()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setEnum(com.lorlevik.prowt.nd.nd_value_restr_l03.EnumRestriction_L03 value)
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract com.lorlevik.prowt.nd.nd_value_restr_l03.NameList_L03 getTable()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setTable(com.lorlevik.prowt.nd.nd_value_restr_l03.NameList_L03 value)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
     * Fourth variant: a StructRelation_L03 tree that computes the value, itself a union keyed by
     * the RRT_ constants.
     */
    public abstract com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03 getRelation()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setRelation(com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03 value)
			throws com.lorlevik.cipjava.jxthrowable;
}
