/*
 * Describes a quantity type with one int per base dimension: length, time, mass, temperature,
 * current, luminosity and angle. It also holds a boxed divider and a name.
 */
package com.lorlevik.prowt.nd.nd_unit_k01;

public interface QuantType_K01 extends com.lorlevik.cipjava.jxobject
{
    int getLength() throws com.lorlevik.cipjava.jxthrowable;

    int getTime() throws com.lorlevik.cipjava.jxthrowable;

    int getMass() throws com.lorlevik.cipjava.jxthrowable;

    int getTemperature() throws com.lorlevik.cipjava.jxthrowable;

    int getCurrent() throws com.lorlevik.cipjava.jxthrowable;

    int getLuminosity() throws com.lorlevik.cipjava.jxthrowable;

    int getAngle() throws com.lorlevik.cipjava.jxthrowable;

    /**
     * Boxed, so the result can be null, and unboxing a null Integer throws NullPointerException.
     */
    java.lang.Integer getDivider() throws com.lorlevik.cipjava.jxthrowable;

    java.lang.String getName() throws com.lorlevik.cipjava.jxthrowable;
}
