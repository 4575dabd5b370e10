package com.lorlevik.prowt.nd.nd_value_l03;

/**
 *  object of a union
*/
public abstract class ParamLabel_L03 implements com.lorlevik.cipjava.jxobject
{
    /**
    * discriminator
    */
    public abstract int getdiscr() throws com.lorlevik.cipjava.jxthrowable;
    /**
    * variant Label
    */
    public abstract java.lang.String getLabel() throws com.lorlevik.cipjava.jxthrowable;
    /**
    * variant Label
    */
    public abstract void setLabel(java.lang.String value) throws com.lorlevik.cipjava.jxthrowable;
    /**
    * variant Icon
    */
    public abstract java.lang.String getIcon() throws com.lorlevik.cipjava.jxthrowable;
    /**
    * variant Icon
    */
    public abstract void setIcon(java.lang.String value) throws com.lorlevik.cipjava.jxthrowable;
}
