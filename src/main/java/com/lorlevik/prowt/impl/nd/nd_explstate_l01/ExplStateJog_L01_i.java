/*
 * Pairs an int index with one BaseVector_L01 reference as an ExplStateJog_L01 value. The
 * constructor sets both, the getters read them, and the protected _s11n_ setters replace them
 * after the protected no-argument constructor.
 */
package com.lorlevik.prowt.impl.nd.nd_explstate_l01;

import com.lorlevik.prowt.nd.nd_explstate_l01.BaseVector_L01;
import com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateJog_L01;

public class ExplStateJog_L01_i
 implements ExplStateJog_L01, java.io.Serializable
{
    
    //----------------------------------------------------------------------------//
    // Methods required to satisfy the supertype(s):
    //
    //	com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateJog_L01
    //----------------------------------------------------------------------------//
    
    public int getSegmentIdx() {
        // Returned as stored: nothing here ties the index to any sequence, so negative or
        // out-of-range values pass through.
        return mSegmentIdx;
    }
    
    public BaseVector_L01 getJogBreakPoint() {
        // Returns the same vector object held here, not a copy.
        return mJogBreakPoint;
    }
    
    public String getCipTypeName() {
        return "nd_explstate_l01::ExplStateJog_L01";
    }
    
    //----------------------------------------------------------------------------//
    // Impl methods
    //----------------------------------------------------------------------------//
    
    protected int mSegmentIdx;
    protected BaseVector_L01 mJogBreakPoint;
    
    /**
     * Leaves the index at 0 and the vector null until the _s11n_ setters run.
     */
    protected ExplStateJog_L01_i ()
    {
    }
    
    /**
     * Fully initialize a new instance.
     */
    public ExplStateJog_L01_i
        (
        int SegmentIdx,
        BaseVector_L01 JogBreakPoint
        )
    {
        mSegmentIdx = SegmentIdx;
        mJogBreakPoint = JogBreakPoint;
    }
    
    protected void _s11n_setSegmentIdx(int value) {
        mSegmentIdx = value;
    }
	
    protected void _s11n_setJogBreakPoint(BaseVector_L01 value) {
        mJogBreakPoint = value;
    }
    
}
