package com.lorlevik.prowt.nd.nd_value_l03;

/**
 *  all ND values have many different representation forms
 *  this is the form that is used for all updates
*/
public interface Value_L03 extends com.lorlevik.cipjava.jxobject
{
    /**
     * The simple value this value wraps; its getdiscr tells which variant is filled.
     */
    public com.lorlevik.prowt.nd.nd_value_l03.SimpleValue_L03 getValue()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
     * Replaces the wrapped simple value as a whole.
     */
    public void setValue(com.lorlevik.prowt.nd.nd_value_l03.SimpleValue_L03 value)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * floating point value that carries the epsilon
    */
    public java.lang.Double getDoubleEpsilon()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * floating point value that carries the epsilon
    */
    public void setDoubleEpsilon(java.lang.Double value)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * unit definition
    */
    public com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01 getunit()
			throws com.lorlevik.cipjava.jxthrowable;
}
