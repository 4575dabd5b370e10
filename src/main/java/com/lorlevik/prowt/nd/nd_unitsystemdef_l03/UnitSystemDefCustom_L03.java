/*
 * Spells out a custom unit system with one UnitDef_K01 per base quantity. The seven quantities
 * match the dimension fields of QuantType_K01: length, time, mass, temperature, current,
 * luminosity and angle.
 */
package com.lorlevik.prowt.nd.nd_unitsystemdef_l03;

import com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01;

public interface UnitSystemDefCustom_L03 extends com.lorlevik.cipjava.jxobject
{
    UnitDef_K01 getUnit_Length() throws com.lorlevik.cipjava.jxthrowable;

    UnitDef_K01 getUnit_Time() throws com.lorlevik.cipjava.jxthrowable;

    UnitDef_K01 getUnit_Mass() throws com.lorlevik.cipjava.jxthrowable;

    UnitDef_K01 getUnit_Temperature() throws com.lorlevik.cipjava.jxthrowable;

    UnitDef_K01 getUnit_Current() throws com.lorlevik.cipjava.jxthrowable;

    UnitDef_K01 getUnit_Luminosity() throws com.lorlevik.cipjava.jxthrowable;

    UnitDef_K01 getUnit_Angle() throws com.lorlevik.cipjava.jxthrowable;
}
