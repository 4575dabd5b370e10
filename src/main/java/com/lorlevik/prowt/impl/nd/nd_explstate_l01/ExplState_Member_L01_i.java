/*
 * Value holder for one member entry: a path of ints, a local system matrix and an int flag. The
 * fields are filled either by the public constructor or by the protected empty constructor
 * followed by the _s11n_ setters, and the getters return the stored references, not copies.
 */
package com.lorlevik.prowt.impl.nd.nd_explstate_l01;

public class ExplState_Member_L01_i implements com.lorlevik.prowt.nd.nd_explstate_l01.ExplState_Member_L01, java.io.Serializable
{
    @Override
    public com.lorlevik.cipjava.intseq getMembPath()
    {
        return mMembPath;
    }

    @Override
    public com.lorlevik.prowt.nd.nd_explstate_l01.BaseMatrix43_L01 getMembLocalSys()
    {
        return mMembLocalSys;
    }

    @Override
    public int getMembFlag()
    {
        return mMembFlag;
    }

    /**
     * Leaves the references null and the flag 0 until the _s11n_ setters run.
     */
    protected ExplState_Member_L01_i()
    {
    }

    public ExplState_Member_L01_i(
            com.lorlevik.cipjava.intseq MembPath,
            com.lorlevik.prowt.nd.nd_explstate_l01.BaseMatrix43_L01 MembLocalSys,
            int MembFlag)
    {
        mMembPath = MembPath;
        mMembLocalSys = MembLocalSys;
        mMembFlag = MembFlag;
    }

    @Override
    public String getCipTypeName()
    {
        return "nd_explstate_l01::ExplState_Member_L01";
    }

    /**
     * Assigns with no checks; the setters may run in any order.
     */
    protected void _s11n_setMembPath(com.lorlevik.cipjava.intseq value)
    {
        mMembPath = value;
    }

    protected void _s11n_setMembLocalSys(com.lorlevik.prowt.nd.nd_explstate_l01.BaseMatrix43_L01 value)
    {
        mMembLocalSys = value;
    }

    protected void _s11n_setMembFlag(int value)
    {
        mMembFlag = value;
    }

    protected com.lorlevik.cipjava.intseq mMembPath;
    protected com.lorlevik.prowt.nd.nd_explstate_l01.BaseMatrix43_L01 mMembLocalSys;
    protected int mMembFlag;
}
