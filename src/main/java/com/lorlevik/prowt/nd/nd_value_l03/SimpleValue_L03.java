/*
 * Tagged union that holds one simple value, with getdiscr reporting which variant is active and
 * each variant having its own getter and setter pair. The variants run Bool, Integer, Real,
 * String, Time, Icon, Link, User, the same order as VT_Bool (1) through VT_User (8) in
 * nd_value_l03. A caller therefore checks getdiscr against those constants before using an
 * accessor pair.
 */
package com.lorlevik.prowt.nd.nd_value_l03;

/**
 *  variants are numbered as they appear
*/
public abstract class SimpleValue_L03 implements com.lorlevik.cipjava.jxobject
{
    /**
    * discriminator
    */
    public abstract int getdiscr()
			throws com.lorlevik.cipjava.jxthrowable;
    /**
     * Bool is variant 1, so read it only when getdiscr returns VT_Bool.
     */
    public abstract boolean getBool()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setBool(boolean value)
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract int getInteger()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setInteger(int value)
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract double getReal()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setReal(double value)
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract java.lang.String getString()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setString(java.lang.String value)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
     * The Time variant (VT_Time, 5) is stored as a string, not as a numeric type.
     */
    public abstract java.lang.String getTimeString()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setTimeString(java.lang.String value)
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract com.lorlevik.prowt.nd.nd_value_l03.Icon_L03 getIcon()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setIcon(com.lorlevik.prowt.nd.nd_value_l03.Icon_L03 value)
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract com.lorlevik.prowt.nd.nd_value_l03.Link_L03 getLink()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setLink(com.lorlevik.prowt.nd.nd_value_l03.Link_L03 value)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
     * User is the last variant, VT_User (8), which is also the value VT_MAX_L03 names.
     */
    public abstract com.lorlevik.prowt.nd.nd_value_l03.User_L03 getUser()
			throws com.lorlevik.cipjava.jxthrowable;
    public abstract void setUser(com.lorlevik.prowt.nd.nd_value_l03.User_L03 value)
			throws com.lorlevik.cipjava.jxthrowable;
}
