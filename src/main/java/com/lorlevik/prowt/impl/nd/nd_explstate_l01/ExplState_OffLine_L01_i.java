/*
 * Value holder for one off-line record: an id, a jog point array, first and second selection
 * references, start and end lengths, a point array and general info. Fields are set either by the
 * eight-argument constructor or by the empty constructor plus the _s11n_ setters. Getters hand
 * back the stored references, not copies.
 */
package com.lorlevik.prowt.impl.nd.nd_explstate_l01;

public class ExplState_OffLine_L01_i implements com.lorlevik.prowt.nd.nd_explstate_l01.ExplState_OffLine_L01, java.io.Serializable
{
    @Override
    public int getOffLineID()
    {
        return mOffLineID;
    }

    @Override
    public com.lorlevik.prowt.nd.nd_explstate_l01.ESOlineJogArr_L01 getJogPointArr()
    {
        return mJogPointArr;
    }

    @Override
    public com.lorlevik.prowt.nd.nd_explstate_l01.ExplState_OlineSel3d getOffLineFirstRef()
    {
        return mOffLineFirstRef;
    }

    @Override
    public com.lorlevik.prowt.nd.nd_explstate_l01.ExplState_OlineSel3d getOffLineSecondRef()
    {
        return mOffLineSecondRef;
    }

    @Override
    public double getOLineStartLength()
    {
        return mOLineStartLength;
    }

    @Override
    public double getOLineEndLength()
    {
        return mOLineEndLength;
    }

    @Override
    public com.lorlevik.prowt.nd.nd_explstate_l01.ESOlinePointArr_L01 getOLinePointArr()
    {
        return mOLinePointArr;
    }

    @Override
    public com.lorlevik.prowt.nd.nd_explstate_l01.BaseGenInfo_L01 getOLineGenInfo()
    {
        return mOLineGenInfo;
    }

    /**
     * Leaves every reference null, the id 0 and both lengths 0.0 until the setters run.
     */
    protected ExplState_OffLine_L01_i()
    {
    }

    /**
     * Arguments are assigned in order. The two ExplState_OlineSel3d references share a type, as do
     * the two double lengths, so swapping either pair compiles but swaps the stored values.
     */
    public ExplState_OffLine_L01_i(
            int OffLineID,
            com.lorlevik.prowt.nd.nd_explstate_l01.ESOlineJogArr_L01 JogPointArr,
            com.lorlevik.prowt.nd.nd_explstate_l01.ExplState_OlineSel3d OffLineFirstRef,
            com.lorlevik.prowt.nd.nd_explstate_l01.ExplState_OlineSel3d OffLineSecondRef,
            double OLineStartLength,
            double OLineEndLength,
            com.lorlevik.prowt.nd.nd_explstate_l01.ESOlinePointArr_L01 OLinePointArr,
            com.lorlevik.prowt.nd.nd_explstate_l01.BaseGenInfo_L01 OLineGenInfo)
    {
        mOffLineID = OffLineID;
        mJogPointArr = JogPointArr;
        mOffLineFirstRef = OffLineFirstRef;
        mOffLineSecondRef = OffLineSecondRef;
        mOLineStartLength = OLineStartLength;
        mOLineEndLength = OLineEndLength;
        mOLinePointArr = OLinePointArr;
        mOLineGenInfo = OLineGenInfo;
    }

    @Override
    public String getCipTypeName()
    {
        return "nd_explstate_l01::ExplState_OffLine_L01";
    }

    /**
     * Each _s11n_ setter assigns one field without checks and does not depend on the others, so
     * they can run in any order.
     */
    protected void _s11n_setOffLineID(int value)
    {
        mOffLineID = value;
    }

    protected void _s11n_setJogPointArr(com.lorlevik.prowt.nd.nd_explstate_l01.ESOlineJogArr_L01 value)
    {
        mJogPointArr = value;
    }

    protected void _s11n_setOffLineFirstRef(com.lorlevik.prowt.nd.nd_explstate_l01.ExplState_OlineSel3d value)
    {
        mOffLineFirstRef = value;
    }

    protected void _s11n_setOffLineSecondRef(com.lorlevik.prowt.nd.nd_explstate_l01.ExplState_OlineSel3d value)
    {
        mOffLineSecondRef = value;
    }

    protected void _s11n_setOLineStartLength(double value)
    {
        mOLineStartLength = value;
    }

    protected void _s11n_setOLineEndLength(double value)
    {
        mOLineEndLength = value;
    }

    protected void _s11n_setOLinePointArr(com.lorlevik.prowt.nd.nd_explstate_l01.ESOlinePointArr_L01 value)
    {
        mOLinePointArr = value;
    }

    protected void _s11n_setOLineGenInfo(com.lorlevik.prowt.nd.nd_explstate_l01.BaseGenInfo_L01 value)
    {
        mOLineGenInfo = value;
    }

    /**
     * Unlike the object fields, the id and lengths are primitives and can never be null.
     */
    protected int mOffLineID;
    protected com.lorlevik.prowt.nd.nd_explstate_l01.ESOlineJogArr_L01 mJogPointArr;
    protected com.lorlevik.prowt.nd.nd_explstate_l01.ExplState_OlineSel3d mOffLineFirstRef;
    protected com.lorlevik.prowt.nd.nd_explstate_l01.ExplState_OlineSel3d mOffLineSecondRef;
    protected double mOLineStartLength;
    protected double mOLineEndLength;
    protected com.lorlevik.prowt.nd.nd_explstate_l01.ESOlinePointArr_L01 mOLinePointArr;
    protected com.lorlevik.prowt.nd.nd_explstate_l01.BaseGenInfo_L01 mOLineGenInfo;
}
