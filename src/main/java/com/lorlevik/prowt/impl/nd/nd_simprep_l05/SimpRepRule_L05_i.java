/*
 * Carries one rule: two IdPath_L05 values, a SimpRepAction_L01, a SubstituteStruct_L01 and two int
 * fields, each returned as stored by its getter. Fields are filled by the six-argument
 * constructor, or after the protected empty constructor by the protected _s11n_ setters, which
 * overwrite one field each with no checks.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_l05;

public class SimpRepRule_L05_i
   implements com.lorlevik.prowt.nd.nd_simprep_l05.SimpRepRule_L05, java.io.Serializable
{
    public com.lorlevik.prowt.nd.ndcreoid_l05.IdPath_L05 getRefDesignator()
    {
        return mRefDesignator;
    }

    public com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepAction_L01 getAction()
    {
        return mAction;
    }

    public com.lorlevik.prowt.nd.ndcreoid_l05.IdPath_L05 getSubstIdTab()
    {
        return mSubstIdTab;
    }

    public com.lorlevik.prowt.nd.nd_simprep_global_l01.SubstituteStruct_L01 getSubstitute()
    {
        return mSubstitute;
    }

    public int getSetBy()
    {
        return mSetBy;
    }

    public int getAttrs()
    {
        return mAttrs;
    }

    /**
     * Leaves the object fields null and mSetBy and mAttrs at zero until the _s11n_ setters run.
     */
    protected SimpRepRule_L05_i()
    {
    }

    /**
     * Stores each argument as given, with no null checks, so a null path, action or substitute
     * comes back unchanged from its getter.
     */
    public SimpRepRule_L05_i(com.lorlevik.prowt.nd.ndcreoid_l05.IdPath_L05 RefDesignator, com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepAction_L01 Action, com.lorlevik.prowt.nd.ndcreoid_l05.IdPath_L05 SubstIdTab, com.lorlevik.prowt.nd.nd_simprep_global_l01.SubstituteStruct_L01 Substitute, int SetBy, int Attrs)
    {
        mRefDesignator = RefDesignator;
        mAction = Action;
        mSubstIdTab = SubstIdTab;
        mSubstitute = Substitute;
        mSetBy = SetBy;
        mAttrs = Attrs;
    }

    /**
     * Constant pairing the module name with the interface name, the same for every instance.
     */
    public String getCipTypeName()
    {
        return "nd_simprep_l05::SimpRepRule_L05";
    }

    protected void _s11n_setRefDesignator(com.lorlevik.prowt.nd.ndcreoid_l05.IdPath_L05 value)
    {
        mRefDesignator = value;
    }

    protected void _s11n_setAction(com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepAction_L01 value)
    {
        mAction = value;
    }

    protected void _s11n_setSubstIdTab(com.lorlevik.prowt.nd.ndcreoid_l05.IdPath_L05 value)
    {
        mSubstIdTab = value;
    }

    protected void _s11n_setSubstitute(com.lorlevik.prowt.nd.nd_simprep_global_l01.SubstituteStruct_L01 value)
    {
        mSubstitute = value;
    }

    protected void _s11n_setSetBy(int value)
    {
        mSetBy = value;
    }

    protected void _s11n_setAttrs(int value)
    {
        mAttrs = value;
    }

    protected com.lorlevik.prowt.nd.ndcreoid_l05.IdPath_L05 mRefDesignator;
    protected com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepAction_L01 mAction;
    protected com.lorlevik.prowt.nd.ndcreoid_l05.IdPath_L05 mSubstIdTab;
    protected com.lorlevik.prowt.nd.nd_simprep_global_l01.SubstituteStruct_L01 mSubstitute;
    protected int mSetBy;
    protected int mAttrs;
}
