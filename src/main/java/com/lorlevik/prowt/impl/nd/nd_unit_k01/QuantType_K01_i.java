package com.lorlevik.prowt.impl.nd.nd_unit_k01;

import com.lorlevik.prowt.nd.nd_unit_k01.QuantType_K01;

import java.io.Serializable;

/**
 * Implementation class for nd::nd_unit_k01::QuantType_K01
 *
 * struct QuantType_K01 {
 *     int Length;
 *     int Time;
 *     int Mass;
 *     int Temperature;
 *     int Current;
 *     int Luminosity;
 *     int Angle;
 *     optional int Divider;
 *     string Name;
 * };
 * 
 */
public class QuantType_K01_i implements QuantType_K01, Serializable
{
    protected int mLength;
    protected int mTime;
    protected int mMass;
    protected int mTemperature;
    protected int mCurrent;
    protected int mLuminosity;
    protected int mAngle;
    /**
     * Divider is optional in the struct, so it is an Integer: null means it was not sent, which
     * differs from 0.
     */
    protected Integer mDivider;
    protected String mName;

    /**
     * Get value of Length attribute. 
     */
    public int getLength()
    {
        return mLength;
    }

    /**
     * Get value of Time attribute. 
     */
    public int getTime()
    {
        return mTime;
    }

    /**
     * Get value of Mass attribute. 
     */
    public int getMass()
    {
        return mMass;
    }

    /**
     * Get value of Temperature attribute. 
     */
    public int getTemperature()
    {
        return mTemperature;
    }

    /**
     * Get value of Current attribute. 
     */
    public int getCurrent()
    {
        return mCurrent;
    }

    /**
     * Get value of Luminosity attribute. 
     */
    public int getLuminosity()
    {
        return mLuminosity;
    }

    /**
     * Get value of Angle attribute. 
     */
    public int getAngle()
    {
        return mAngle;
    }

    /**
     * Get value of Divider attribute. 
     */
    public Integer getDivider()
    {
        return mDivider;
    }

    /**
     * Get value of Name attribute. 
     */
    public String getName()
    {
        return mName;
    }




    /**
     * Left for deserialization; the seven int fields start at 0 and Divider and Name at null until
     * set.
     */
    protected QuantType_K01_i()
    {
    }

    /**
     * Constructor that takes a value for every field.
     */
    public QuantType_K01_i(int Length, int Time, int Mass, int Temperature, 
        int Current, int Luminosity, int Angle, Integer Divider, String Name)
    {
        mLength = Length;
        mTime = Time;
        mMass = Mass;
        mTemperature = Temperature;
        mCurrent = Current;
        mLuminosity = Luminosity;
        mAngle = Angle;
        mDivider = Divider;
        mName = Name;
    }


    /**
     * Get CIP type name for this value type.
     */
    public String getCipTypeName(){
        // Must match the struct name in the interface definition for the wire mapping.
        return "nd_unit_k01::QuantType_K01"; 
    }

    protected void _s11n_setLength(int value)
    {
        mLength = value;
    }

    protected void _s11n_setTime(int value)
    {
        mTime = value;
    }

    protected void _s11n_setMass(int value)
    {
        mMass = value;
    }

    protected void _s11n_setTemperature(int value)
    {
        mTemperature = value;
    }

    protected void _s11n_setCurrent(int value)
    {
        mCurrent = value;
    }

    protected void _s11n_setLuminosity(int value)
    {
        mLuminosity = value;
    }

    protected void _s11n_setAngle(int value)
    {
        mAngle = value;
    }

    /**
     * A null value here leaves Divider unset instead of setting it to zero.
     */
    protected void _s11n_setDivider(Integer value)
    {
        mDivider = value;
    }

    protected void _s11n_setName(String value)
    {
        mName = value;
    }
}
