/*
 * Declares a value that holds one of five simple kinds: boolean, integer, real, string or time
 * string. getdiscr returns an int discriminator, and each kind has its own getter and setter pair.
 */
package com.lorlevik.prowt.nd.nd_value_j03;

public abstract class SimpleValue_J03 implements com.lorlevik.cipjava.jxobject
{
    /**
     * The VT_ constants in nd_value_j03, in this package, list the same five kinds as the getter
     * and setter pairs below.
     */
    public abstract int getdiscr()
            throws com.lorlevik.cipjava.jxthrowable;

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
     * Time values travel as a String but have their own pair, separate from getString and
     * setString.
     */
    public abstract java.lang.String getTimeString()
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract void setTimeString(java.lang.String value)
            throws com.lorlevik.cipjava.jxthrowable;
}
