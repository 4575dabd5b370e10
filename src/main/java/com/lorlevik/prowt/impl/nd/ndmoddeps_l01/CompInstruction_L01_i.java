/*
 * Top-level tagged union selecting one of five instruction kinds: add, replace, remove, suppress
 * or resume. The int discriminator records which member is current. Add and Replace are themselves
 * discriminated unions, so reading a concrete variant takes two steps, each gated by its own
 * getdiscr. Remove, Suppress and Resume are field-less types. Each setter stores its member and
 * sets the matching code. Each getter throws a RuntimeException unless that code is current.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAdd_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrRemove_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrReplace_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrResume_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrSuppress_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstruction_L01;

import java.io.Serializable;

public class CompInstruction_L01_i extends CompInstruction_L01 implements Serializable
{
    /**
     * Codes: 0 add, 1 replace, 2 remove, 3 suppress, 4 resume. It starts at 0, so an untouched
     * instance returns a null add member rather than throwing.
     */
    protected int                               mDiscr;
    protected CompInstrAdd_L01         mAdd;
    protected CompInstrReplace_L01     mReplace;
    protected CompInstrRemove_L01      mRemove;
    protected CompInstrSuppress_L01    mSuppress;
    protected CompInstrResume_L01      mResume;

    public int getdiscr()
    {
        return mDiscr;
    }
    public CompInstrAdd_L01 getAdd()
    {
        // Example: after setSuppress(s) the discriminator is 3, so getAdd throws, and only
        // getSuppress returns s.
        if (mDiscr != 0)
        {
            throw new RuntimeException( "Access to invalid union member" );
        }
        return mAdd;
    }

    public void setAdd(CompInstrAdd_L01 Add)
    {
        // The setters never clear the other members, so stale references may remain; the
        // discriminator alone decides which one is reachable.
        mAdd = Add;
        mDiscr = 0;
    }
    public CompInstrReplace_L01 getReplace()
    {
        if (mDiscr != 1)
        {
            throw new RuntimeException( "Access to invalid union member" );
        }
        return mReplace;
    }

    public void setReplace(CompInstrReplace_L01 Replace)
    {
        mReplace = Replace;
        mDiscr = 1;
    }
    public CompInstrRemove_L01 getRemove()
    {
        if (mDiscr != 2)
        {
            throw new RuntimeException( "Access to invalid union member" );
        }
        return mRemove;
    }

    public void setRemove(CompInstrRemove_L01 Remove)
    {
        mRemove = Remove;
        mDiscr = 2;
    }
    public CompInstrSuppress_L01 getSuppress()
    {
        if (mDiscr != 3)
        {
            throw new RuntimeException( "Access to invalid union member" );
        }
        return mSuppress;
    }

    public void setSuppress(CompInstrSuppress_L01 Suppress)
    {
        mSuppress = Suppress;
        mDiscr = 3;
    }
    public CompInstrResume_L01 getResume()
    {
        if (mDiscr != 4)
        {
            throw new RuntimeException( "Access to invalid union member" );
        }
        return mResume;
    }

    public void setResume(CompInstrResume_L01 Resume)
    {
        mResume = Resume;
        mDiscr = 4;
    }

    protected CompInstruction_L01_i()
    {};


     public String getCipTypeName()
    { return "ndmoddeps_l01::CompInstruction_L01";  }

    /**
     * Sets the discriminator without validation and without touching any member; the matching
     * member setter has to be called for a consistent state.
     */
    protected void _s11n_setdiscr(int arg)
    { mDiscr = arg;             }
    protected void _s11n_setAdd(CompInstrAdd_L01 arg)
    { mAdd = arg;             }
    protected void _s11n_setReplace(CompInstrReplace_L01 arg)
    { mReplace = arg;             }
    protected void _s11n_setRemove(CompInstrRemove_L01 arg)
    { mRemove = arg;             }
    protected void _s11n_setSuppress(CompInstrSuppress_L01 arg)
    { mSuppress = arg;             }
    protected void _s11n_setResume(CompInstrResume_L01 arg)
    { mResume = arg;             }
}
