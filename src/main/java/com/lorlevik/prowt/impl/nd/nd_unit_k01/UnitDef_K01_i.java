package com.lorlevik.prowt.impl.nd.nd_unit_k01;

import com.lorlevik.prowt.nd.nd_unit_k01.QuantType_K01;
import com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01;

import java.io.Serializable;

/**
 * Implementation class for nd::nd_unit_k01::UnitDef_K01
 *
 * struct UnitDef_K01 {
 *     QuantType_K01 Type;
 *     int System;
 *     double Scale;
 *     double Offset;
 *     string Name;
 *     string Expression;
 * };
 * 
 */
public class UnitDef_K01_i implements UnitDef_K01, Serializable
{
    /**
     * Held through the QuantType_K01 interface, so any implementation may be stored here.
     */
    protected QuantType_K01 mType;
    protected int mSystem;
    protected double mScale;
    protected double mOffset;
    protected String mName;
    protected String mExpression;

    /**
     * Get value of Type attribute. 
     */
    public QuantType_K01 getType()
    {
        return mType;
    }

    /**
     * Get value of System attribute. 
     */
    public int getSystem()
    {
        return mSystem;
    }

    /**
     * Get value of Scale attribute. 
     */
    public double getScale()
    {
        return mScale;
    }

    /**
     * Get value of Offset attribute. 
     */
    public double getOffset()
    {
        return mOffset;
    }

    /**
     * Get value of Name attribute. 
     */
    public String getName()
    {
        return mName;
    }

    /**
     * Get value of Expression attribute. 
     */
    public String getExpression()
    {
        return mExpression;
    }




    /**
     * Left for deserialization; Type, Name and Expression stay null and the numbers stay 0 until
     * the setters run.
     */
    protected UnitDef_K01_i()
    {
    }

    /**
     * Constructor that takes a value for every field.
     */
    public UnitDef_K01_i(QuantType_K01 Type, int System, double Scale, 
        double Offset, String Name, String Expression)
    {
        mType = Type;
        mSystem = System;
        mScale = Scale;
        mOffset = Offset;
        mName = Name;
        mExpression = Expression;
    }


    /**
     * Get CIP type name for this value type.
     */
    public String getCipTypeName(){
        // Must match the struct name in the interface definition for the wire mapping.
        return "nd_unit_k01::UnitDef_K01"; 
    }

    protected void _s11n_setType(QuantType_K01 value)
    {
        mType = value;
    }

    protected void _s11n_setSystem(int value)
    {
        mSystem = value;
    }

    protected void _s11n_setScale(double value)
    {
        mScale = value;
    }

    protected void _s11n_setOffset(double value)
    {
        mOffset = value;
    }

    protected void _s11n_setName(String value)
    {
        mName = value;
    }

    protected void _s11n_setExpression(String value)
    {
        mExpression = value;
    }
}
