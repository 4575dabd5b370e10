package com.lorlevik.prowt.impl.nd.nd_unitsystemdef_l03;

import com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01;
import com.lorlevik.prowt.nd.nd_unitsystemdef_l03.UnitSystemDefCustom_L03;

import java.io.Serializable;

/**
 * Implementation class for nd::nd_unitsystemdef_l03::UnitSystemDefCustom_L03
 *
 * struct UnitSystemDefCustom_L03 {
 *     nd_unit_k01::UnitDef_K01 Unit_Length;
 *     nd_unit_k01::UnitDef_K01 Unit_Time;
 *     nd_unit_k01::UnitDef_K01 Unit_Mass;
 *     nd_unit_k01::UnitDef_K01 Unit_Temperature;
 *     nd_unit_k01::UnitDef_K01 Unit_Current;
 *     nd_unit_k01::UnitDef_K01 Unit_Luminosity;
 *     nd_unit_k01::UnitDef_K01 Unit_Angle;
 * };
 * 
 */
public class UnitSystemDefCustom_L03_i implements UnitSystemDefCustom_L03, Serializable
{
    /**
     * One unit per base quantity; the fields match the seven int exponents of QuantType_K01, from
     * Length to Angle.
     */
    protected UnitDef_K01 mUnit_Length;
    protected UnitDef_K01 mUnit_Time;
    protected UnitDef_K01 mUnit_Mass;
    protected UnitDef_K01 mUnit_Temperature;
    protected UnitDef_K01 mUnit_Current;
    protected UnitDef_K01 mUnit_Luminosity;
    protected UnitDef_K01 mUnit_Angle;

    /**
     * Get value of Unit_Length attribute. 
     */
    public UnitDef_K01 getUnit_Length()
    {
        return mUnit_Length;
    }

    /**
     * Get value of Unit_Time attribute. 
     */
    public UnitDef_K01 getUnit_Time()
    {
        return mUnit_Time;
    }

    /**
     * Get value of Unit_Mass attribute. 
     */
    public UnitDef_K01 getUnit_Mass()
    {
        return mUnit_Mass;
    }

    /**
     * Get value of Unit_Temperature attribute. 
     */
    public UnitDef_K01 getUnit_Temperature()
    {
        return mUnit_Temperature;
    }

    /**
     * Get value of Unit_Current attribute. 
     */
    public UnitDef_K01 getUnit_Current()
    {
        return mUnit_Current;
    }

    /**
     * Get value of Unit_Luminosity attribute. 
     */
    public UnitDef_K01 getUnit_Luminosity()
    {
        return mUnit_Luminosity;
    }

    /**
     * Get value of Unit_Angle attribute. 
     */
    public UnitDef_K01 getUnit_Angle()
    {
        return mUnit_Angle;
    }




    /**
     * Left for deserialization; every unit stays null until its setter runs, so getters may return
     * null on a partly read value.
     */
    protected UnitSystemDefCustom_L03_i()
    {
    }

    /**
     * Constructor that takes a value for every field.
     */
    public UnitSystemDefCustom_L03_i(UnitDef_K01 Unit_Length, UnitDef_K01 
        Unit_Time, UnitDef_K01 Unit_Mass, UnitDef_K01 Unit_Temperature, 
        UnitDef_K01 Unit_Current, UnitDef_K01 Unit_Luminosity, UnitDef_K01 
        Unit_Angle) 
    {
        mUnit_Length = Unit_Length;
        mUnit_Time = Unit_Time;
        mUnit_Mass = Unit_Mass;
        mUnit_Temperature = Unit_Temperature;
        mUnit_Current = Unit_Current;
        mUnit_Luminosity = Unit_Luminosity;
        mUnit_Angle = Unit_Angle;
    }


    /**
     * Get CIP type name for this value type.
     */
    public String getCipTypeName(){
        // Must match the struct name in the interface definition for the wire mapping.
        return "nd_unitsystemdef_l03::UnitSystemDefCustom_L03"; 
    }

    protected void _s11n_setUnit_Length(UnitDef_K01 value)
    {
        mUnit_Length = value;
    }

    protected void _s11n_setUnit_Time(UnitDef_K01 value)
    {
        mUnit_Time = value;
    }

    protected void _s11n_setUnit_Mass(UnitDef_K01 value)
    {
        mUnit_Mass = value;
    }

    protected void _s11n_setUnit_Temperature(UnitDef_K01 value)
    {
        mUnit_Temperature = value;
    }

    protected void _s11n_setUnit_Current(UnitDef_K01 value)
    {
        mUnit_Current = value;
    }

    protected void _s11n_setUnit_Luminosity(UnitDef_K01 value)
    {
        mUnit_Luminosity = value;
    }

    protected void _s11n_setUnit_Angle(UnitDef_K01 value)
    {
        mUnit_Angle = value;
    }
}
