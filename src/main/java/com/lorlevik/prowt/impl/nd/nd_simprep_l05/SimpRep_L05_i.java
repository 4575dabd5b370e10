/*
 * Holds one SimpRep record: a SimpRepRuleArray_L05 of rules, a name, an int id and two int
 * attribute fields, each returned by a plain getter. Fields are filled by the five-argument
 * constructor or, after the protected empty constructor, by the protected _s11n_ setters.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_l05;

public class SimpRep_L05_i
   implements com.lorlevik.prowt.nd.nd_simprep_l05.SimpRep_L05, java.io.Serializable
{
    public com.lorlevik.prowt.nd.nd_simprep_l05.SimpRepRuleArray_L05 getRules()
    {
        return mRules;
    }

    public java.lang.String getSimpRepName()
    {
        return mSimpRepName;
    }

    public int getSimpRepId()
    {
        return mSimpRepId;
    }

    public int getGenAttrs()
    {
        return mGenAttrs;
    }

    public int getAppAttrs()
    {
        return mAppAttrs;
    }

    /**
     * Until the setters run, mRules and mSimpRepName are null and the int fields are zero.
     */
    protected SimpRep_L05_i()
    {
    }

    /**
     * Keeps the Rules reference itself, so later set or insert calls on that array are seen
     * through getRules.
     */
    public SimpRep_L05_i(com.lorlevik.prowt.nd.nd_simprep_l05.SimpRepRuleArray_L05 Rules, java.lang.String SimpRepName, int SimpRepId, int GenAttrs, int AppAttrs)
    {
        mRules = Rules;
        mSimpRepName = SimpRepName;
        mSimpRepId = SimpRepId;
        mGenAttrs = GenAttrs;
        mAppAttrs = AppAttrs;
    }

    public String getCipTypeName()
    {
        return "nd_simprep_l05::SimpRep_L05";
    }

    /**
     * Replaces the reference only; the array it held before is left as it was.
     */
    protected void _s11n_setRules(com.lorlevik.prowt.nd.nd_simprep_l05.SimpRepRuleArray_L05 value)
    {
        mRules = value;
    }

    protected void _s11n_setSimpRepName(java.lang.String value)
    {
        mSimpRepName = value;
    }

    protected void _s11n_setSimpRepId(int value)
    {
        mSimpRepId = value;
    }

    protected void _s11n_setGenAttrs(int value)
    {
        mGenAttrs = value;
    }

    protected void _s11n_setAppAttrs(int value)
    {
        mAppAttrs = value;
    }

    protected com.lorlevik.prowt.nd.nd_simprep_l05.SimpRepRuleArray_L05 mRules;
    protected java.lang.String mSimpRepName;
    protected int mSimpRepId;
    protected int mGenAttrs;
    protected int mAppAttrs;
}
