/*
 * Holds one SimpRepSeq_L05 sequence together with a master rep id, and reports a fixed scoped type
 * name; the values come from the two-argument constructor or, after the protected empty
 * constructor, from the protected _s11n_ setters.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_l05;

public class SimpRepArray_L05_i
   implements com.lorlevik.prowt.nd.nd_simprep_l05.SimpRepArray_L05, java.io.Serializable
{
    public com.lorlevik.prowt.nd.nd_simprep_l05.SimpRepSeq_L05 getSimpRepsArray()
    {
        return mSimpRepsArray;
    }

    public java.lang.Integer getMasterRepId()
    {
        return mMasterRepId;
    }

    protected SimpRepArray_L05_i()
    {
    }

    public SimpRepArray_L05_i(com.lorlevik.prowt.nd.nd_simprep_l05.SimpRepSeq_L05 SimpRepsArray, java.lang.Integer MasterRepId)
    {
        mSimpRepsArray = SimpRepsArray;
        mMasterRepId = MasterRepId;
    }

    public String getCipTypeName()
    {
        return "nd_simprep_l05::SimpRepArray_L05";
    }

    protected void _s11n_setSimpRepsArray(com.lorlevik.prowt.nd.nd_simprep_l05.SimpRepSeq_L05 value)
    {
        mSimpRepsArray = value;
    }

    protected void _s11n_setMasterRepId(java.lang.Integer value)
    {
        mMasterRepId = value;
    }

    protected com.lorlevik.prowt.nd.nd_simprep_l05.SimpRepSeq_L05 mSimpRepsArray;
    /**
     * Boxed Integer, so it can be null, unlike the int fields of the other types in this package.
     */
    protected java.lang.Integer mMasterRepId;
}
