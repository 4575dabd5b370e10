/*
 * Wraps a SimpleValue_J03 together with a boxed Double epsilon, and each can be read and replaced
 * through its own getter and setter.
 */
package com.lorlevik.prowt.nd.nd_value_j03;

public interface Value_J03 extends com.lorlevik.cipjava.jxobject
{
    SimpleValue_J03 getValue() throws com.lorlevik.cipjava.jxthrowable;

    void setValue(SimpleValue_J03 ptcValue) throws com.lorlevik.cipjava.jxthrowable;

    /**
     * Boxed, so it can be null, and unboxing null throws NullPointerException.
     */
    java.lang.Double getDoubleEpsilon() throws com.lorlevik.cipjava.jxthrowable;

    void setDoubleEpsilon(java.lang.Double afnVal)
                throws com.lorlevik.cipjava.jxthrowable;
}
