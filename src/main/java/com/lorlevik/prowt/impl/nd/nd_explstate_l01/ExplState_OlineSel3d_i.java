/*
 * Value holder for one selection: a member path of ints, a selection type and a selection id. It
 * is built either by the three-argument constructor or by the empty constructor followed by the
 * _s11n_ setters, with no checks in either path. ExplState_OffLine_L01_i keeps two of these, as
 * its first and second reference.
 */
package com.lorlevik.prowt.impl.nd.nd_explstate_l01;

public class ExplState_OlineSel3d_i implements com.lorlevik.prowt.nd.nd_explstate_l01.ExplState_OlineSel3d, java.io.Serializable
{
    @Override
    public com.lorlevik.cipjava.intseq getMembPath()
    {
        return mMembPath;
    }

    @Override
    public int getSelType()
    {
        return mSelType;
    }

    @Override
    public int getSelId()
    {
        return mSelId;
    }

    /**
     * Leaves the path null and both ints 0 until the setters run.
     */
    protected ExplState_OlineSel3d_i()
    {
    }

    public ExplState_OlineSel3d_i(
            com.lorlevik.cipjava.intseq MembPath,
            int SelType,
            int SelId)
    {
        mMembPath = MembPath;
        mSelType = SelType;
        mSelId = SelId;
    }

    @Override
    public String getCipTypeName()
    {
        return "nd_explstate_l01::ExplState_OlineSel3d";
    }

    protected void _s11n_setMembPath(com.lorlevik.cipjava.intseq value)
    {
        mMembPath = value;
    }

    protected void _s11n_setSelType(int value)
    {
        mSelType = value;
    }

    protected void _s11n_setSelId(int value)
    {
        mSelId = value;
    }

    protected com.lorlevik.cipjava.intseq mMembPath;
    protected int mSelType;
    protected int mSelId;
}
