/*
 * Holds one element of an extract path: a component name plus four int values. The public
 * constructor sets all five fields, and each getter returns its field unchanged. An instance made
 * with the protected no-arg constructor starts with every int at 0 and the name null, and the
 * protected _s11n_ setters then change single fields.
 */
package com.lorlevik.prowt.impl.nd.compath_info_k01;

import com.lorlevik.prowt.nd.compath_info_k01.ExtractPathElem_K01;

public class ExtractPathElem_K01_i implements ExtractPathElem_K01, java.io.Serializable
{
    public int getShift()
    {
        return mShift;
    }
    protected int mShift = 0;
    
    public int getFlag()
    {
        return mFlag;
    }
    protected int mFlag = 0;
    
    public int getInternalFeatId()
    {
        return mInternalFeatId;
    }
    protected int mInternalFeatId = 0;
    
    public int getType()
    {
        return mType;
    }
    protected int mType = 0;
    
    public String getComponentName()
    {
        return mComponentName;
    }
    protected String mComponentName = null;
    
    protected ExtractPathElem_K01_i()
    {
    }
    
    /**
     * Arguments come in the reverse of the field declaration order. Four ints appear in a row
     * (Type, InternalFeatId, Flag, Shift), so callers must keep that order, because a swap is not
     * caught at compile time.
     */
    public ExtractPathElem_K01_i(String ComponentName, int Type, int InternalFeatId, int Flag,
            int Shift)
    {
        this.mComponentName = ComponentName;
        this.mType = Type;
        this.mInternalFeatId = InternalFeatId;
        this.mFlag = Flag;
        this.mShift = Shift;
        
    }
    /**
     * Returns a constant type string of the form module::type that does not depend on the field
     * values.
     */
    public String getCipTypeName()
    {
        return "compath_info_k01::ExtractPathElem_K01";
    }
    
    /**
     * These protected setters write one field each without validation; the order in which they are
     * called does not matter.
     */
    protected void _s11n_setComponentName(String value)
    {
        this.mComponentName = value;
    }
    protected void _s11n_setType(int value)
    {
        this.mType = value;
    }
    protected void _s11n_setInternalFeatId(int value)
    {
        this.mInternalFeatId = value;
    }
    protected void _s11n_setFlag(int value)
    {
        this.mFlag = value;
    }
    protected void _s11n_setShift(int value)
    {
        this.mShift = value;
    }
}
