/*
 * Tagged union holding one of four replacement variants, with an int discriminator recording which
 * member is current. Automatic and ByFamTab share the model-only type CompInstrReplWith_L01, so
 * only the discriminator tells those two apart. ByIntchGrp and ByLayout use subclasses that add a
 * group or a layout string. Setters store a member and move the discriminator. Getters throw a
 * RuntimeException when the discriminator does not match their own code.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrReplByIntchGrp_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrReplByLayout_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrReplWith_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrReplace_L01;

import java.io.Serializable;

public class CompInstrReplace_L01_i extends CompInstrReplace_L01 implements Serializable
{
    /**
     * Codes: 0 Automatic, 1 ByFamTab, 2 ByIntchGrp, 3 ByLayout. The default of 0 makes a new
     * instance read as Automatic with a null member.
     */
    protected int                              mDiscr;
    protected CompInstrReplWith_L01     mAutomatic;
    protected CompInstrReplWith_L01     mByFamTab;
    protected CompInstrReplByIntchGrp_L01 mByIntchGrp;
    protected CompInstrReplByLayout_L01 mByLayout;

    public int getdiscr()
    {
        return mDiscr;
    }
    public CompInstrReplWith_L01 getAutomatic()
    {
        // Example: after setByLayout(x) the discriminator is 3, so this check fails and
        // getAutomatic throws, even if an earlier setAutomatic left a value in mAutomatic.
        if (mDiscr != 0)
        {
            throw new RuntimeException( "Access to invalid union member" );
        }
        return mAutomatic;
    }

    public void setAutomatic(CompInstrReplWith_L01 Automatic)
    {
        mAutomatic = Automatic;
        mDiscr = 0;
    }
    public CompInstrReplWith_L01 getByFamTab()
    {
        if (mDiscr != 1)
        {
            throw new RuntimeException( "Access to invalid union member" );
        }
        return mByFamTab;
    }

    public void setByFamTab(CompInstrReplWith_L01 ByFamTab)
    {
        // The same object could be passed to setAutomatic; the code chosen here, 1, is what marks
        // it as the ByFamTab case.
        mByFamTab = ByFamTab;
        mDiscr = 1;
    }
    public CompInstrReplByIntchGrp_L01 getByIntchGrp()
    {
        if (mDiscr != 2)
        {
            throw new RuntimeException( "Access to invalid union member" );
        }
        return mByIntchGrp;
    }

    public void setByIntchGrp(CompInstrReplByIntchGrp_L01 ByIntchGrp)
    {
        mByIntchGrp = ByIntchGrp;
        mDiscr = 2;
    }
    public CompInstrReplByLayout_L01 getByLayout()
    {
        if (mDiscr != 3)
        {
            throw new RuntimeException( "Access to invalid union member" );
        }
        return mByLayout;
    }

    public void setByLayout(CompInstrReplByLayout_L01 ByLayout)
    {
        mByLayout = ByLayout;
        mDiscr = 3;
    }

    protected CompInstrReplace_L01_i()
    {};


     public String getCipTypeName()
    { return "ndmoddeps_l01::CompInstrReplace_L01";  }

    /**
     * Sets the code without checking it; a value outside 0 to 3 makes every member getter throw.
     */
    protected void _s11n_setdiscr(int arg)
    { mDiscr = arg;             }
    protected void _s11n_setAutomatic(CompInstrReplWith_L01 arg)
    { mAutomatic = arg;             }
    protected void _s11n_setByFamTab(CompInstrReplWith_L01 arg)
    { mByFamTab = arg;             }
    protected void _s11n_setByIntchGrp(CompInstrReplByIntchGrp_L01 arg)
    { mByIntchGrp = arg;             }
    protected void _s11n_setByLayout(CompInstrReplByLayout_L01 arg)
    { mByLayout = arg;             }
}
