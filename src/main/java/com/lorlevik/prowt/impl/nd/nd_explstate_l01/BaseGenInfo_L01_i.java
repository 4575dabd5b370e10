/*
 * Holds three int settings behind the BaseGenInfo_L01 interface. The public constructor sets all
 * three values and the public getters read them back. After the protected no-argument constructor,
 * code in this package or in a subclass can use the protected _s11n_ setters to fill or change the
 * fields one at a time.
 */
package com.lorlevik.prowt.impl.nd.nd_explstate_l01;

import com.lorlevik.prowt.nd.nd_explstate_l01.BaseGenInfo_L01;

public class BaseGenInfo_L01_i
 implements BaseGenInfo_L01, java.io.Serializable
{
    
    //----------------------------------------------------------------------------//
    // Methods required to satisfy the supertype(s):
    //
    //	com.lorlevik.prowt.nd.nd_explstate_l01.BaseGenInfo_L01
    //----------------------------------------------------------------------------//
    
    public int getOffLine_Font() {
        return mOffLine_Font;
    }
    
    public int getOffLine_Color() {
        return mOffLine_Color;
    }
    
    public int getOffLine_width() {
        return mOffLine_width;
    }
    
    /**
     * Returns a fixed scoped type name, the same for every instance whatever its field values.
     */
    public String getCipTypeName() {
        return "nd_explstate_l01::BaseGenInfo_L01";
    }
    
    //----------------------------------------------------------------------------//
    // Impl methods
    //----------------------------------------------------------------------------//
    
    protected int mOffLine_Font;
    protected int mOffLine_Color;
    protected int mOffLine_width;
    
    /**
     * Leaves all three fields at 0 until the _s11n_ setters run; only code in this package or in a
     * subclass can call it.
     */
    protected BaseGenInfo_L01_i ()
    {
    }
    
    /**
     * Fully initialize a new instance.
     */
    public BaseGenInfo_L01_i
        (
        int OffLine_Font,
        int OffLine_Color,
        int OffLine_width
        )
    {
        mOffLine_Font = OffLine_Font;
        mOffLine_Color = OffLine_Color;
        mOffLine_width = OffLine_width;
    }
    
    protected void _s11n_setOffLine_Font(int value) {
        mOffLine_Font = value;
    }
	
    protected void _s11n_setOffLine_Color(int value) {
        mOffLine_Color = value;
    }
	
    protected void _s11n_setOffLine_width(int value) {
        mOffLine_width = value;
    }
    
}
