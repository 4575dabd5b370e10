/*
 * Defines a unit by its QuantType_K01, an int unit-system code, a double scale and offset, a name
 * and an expression String.
 */
package com.lorlevik.prowt.nd.nd_unit_k01;

public interface UnitDef_K01 extends com.lorlevik.cipjava.jxobject
{
    QuantType_K01 getType() throws com.lorlevik.cipjava.jxthrowable;

    int getSystem() throws com.lorlevik.cipjava.jxthrowable;

    double getScale() throws com.lorlevik.cipjava.jxthrowable;

    double getOffset() throws com.lorlevik.cipjava.jxthrowable;

    java.lang.String getName() throws com.lorlevik.cipjava.jxthrowable;

    java.lang.String getExpression() throws com.lorlevik.cipjava.jxthrowable;
}
