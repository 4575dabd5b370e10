/*
 * Tagged union holding one of three add variants: unplaced, packaged or matching. The int
 * discriminator records which variant is current. Each setter stores its member and moves the
 * discriminator. Each getter throws a RuntimeException unless the discriminator equals its own
 * code, so callers should read getdiscr before choosing a getter.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAddMatching_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAddPackaged_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAddUnplaced_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAdd_L01;

import java.io.Serializable;

public class CompInstrAdd_L01_i extends CompInstrAdd_L01 implements Serializable
{
    /**
     * Codes: 0 unplaced, 1 packaged, 2 matching. The default is 0, so a fresh instance answers
     * getUnplaced with null instead of throwing.
     */
    protected int                               mDiscr;
    protected CompInstrAddUnplaced_L01 mUnplaced;
    protected CompInstrAddPackaged_L01 mPackaged;
    protected CompInstrAddMatching_L01 mMatching;

    public int getdiscr()
    {
        return mDiscr;
    }
    public CompInstrAddUnplaced_L01 getUnplaced()
    {
        if (mDiscr != 0)
        {
            throw new RuntimeException( "Access to invalid union member" );
        }
        return mUnplaced;
    }

    public void setUnplaced(CompInstrAddUnplaced_L01 Unplaced)
    {
        // Earlier members keep their old references when another setter runs; only the
        // discriminator decides which one a getter will return.
        mUnplaced = Unplaced;
        mDiscr = 0;
    }
    public CompInstrAddPackaged_L01 getPackaged()
    {
        if (mDiscr != 1)
        {
            throw new RuntimeException( "Access to invalid union member" );
        }
        return mPackaged;
    }

    public void setPackaged(CompInstrAddPackaged_L01 Packaged)
    {
        mPackaged = Packaged;
        mDiscr = 1;
    }
    public CompInstrAddMatching_L01 getMatching()
    {
        if (mDiscr != 2)
        {
            throw new RuntimeException( "Access to invalid union member" );
        }
        return mMatching;
    }

    public void setMatching(CompInstrAddMatching_L01 Matching)
    {
        mMatching = Matching;
        mDiscr = 2;
    }

    protected CompInstrAdd_L01_i()
    {};


     public String getCipTypeName()
    { return "ndmoddeps_l01::CompInstrAdd_L01";  }

    /**
     * Sets the code alone, with no check against the members; a value outside 0 to 2 makes all
     * three getters throw.
     */
    protected void _s11n_setdiscr(int arg)
    { mDiscr = arg;             }
    protected void _s11n_setUnplaced(CompInstrAddUnplaced_L01 arg)
    { mUnplaced = arg;             }
    protected void _s11n_setPackaged(CompInstrAddPackaged_L01 arg)
    { mPackaged = arg;             }
    protected void _s11n_setMatching(CompInstrAddMatching_L01 arg)
    { mMatching = arg;             }
}
