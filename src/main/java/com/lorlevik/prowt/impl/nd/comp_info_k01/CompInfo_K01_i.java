/*
 * Holds five values that describe a component, two strings and three ints, set together by the
 * public constructor and read back unchanged by the getters. Outside this package and its
 * subclasses nothing can change a field after construction. The protected no-arg constructor
 * leaves the ints at 0 and the strings null, so an instance made that way stays at those defaults
 * until the protected _s11n_ setters fill it in.
 */
package com.lorlevik.prowt.impl.nd.comp_info_k01;

import com.lorlevik.prowt.nd.comp_info_k01.CompInfo_K01;

public class CompInfo_K01_i implements CompInfo_K01, java.io.Serializable
{
    public int getInternalFeatId()
    {
        return mInternalFeatId;
    }
    protected int mInternalFeatId = 0;
    
    public int getFeatNum()
    {
        return mFeatNum;
    }
    protected int mFeatNum = 0;
    
    public int getCompNumInParent()
    {
        return mCompNumInParent;
    }
    protected int mCompNumInParent = 0;
    
    public String getParentName()
    {
        return mParentName;
    }
    protected String mParentName = null;
    
    public String getComponentName()
    {
        return mComponentName;
    }
    protected String mComponentName = null;
    
    protected CompInfo_K01_i()
    {
    }
    
    /**
     * Takes the values in the reverse of the field declaration order. Three int arguments sit side
     * by side, so swapping two of them still compiles while storing the wrong values.
     */
    public CompInfo_K01_i(String ComponentName, String ParentName, int CompNumInParent,
            int FeatNum, int InternalFeatId)
    {
        this.mComponentName = ComponentName;
        this.mParentName = ParentName;
        this.mCompNumInParent = CompNumInParent;
        this.mFeatNum = FeatNum;
        this.mInternalFeatId = InternalFeatId;
        
    }
    /**
     * Returns the same fixed module::type string for every instance, whatever the field values.
     */
    public String getCipTypeName()
    {
        return "comp_info_k01::CompInfo_K01";
    }
    
    /**
     * Each _s11n_ setter overwrites exactly one field without any check, so null strings and any
     * int are accepted.
     */
    protected void _s11n_setComponentName(String value)
    {
        this.mComponentName = value;
    }
    protected void _s11n_setParentName(String value)
    {
        this.mParentName = value;
    }
    protected void _s11n_setCompNumInParent(int value)
    {
        this.mCompNumInParent = value;
    }
    protected void _s11n_setFeatNum(int value)
    {
        this.mFeatNum = value;
    }
    protected void _s11n_setInternalFeatId(int value)
    {
        this.mInternalFeatId = value;
    }
}
