/*
 * Pairs a SimpRepSeq_L01 sequence with an Integer master rep id as one serializable
 * SimpRepArray_L01 value with a fixed CIP type name. The public constructor stores both fields as
 * given. The protected one leaves them null for the _s11n_ setters to assign one at a time.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_l01;

import com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepArray_L01;
import com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepSeq_L01;

import java.io.Serializable;

/*
 *  Class SimpRepArray_L01_i, Implementation class for the Struct nd_simprep_l01::SimpRepArray_L01
 */
public class SimpRepArray_L01_i implements SimpRepArray_L01, Serializable
    {
    /**
     * Returns the stored sequence object itself, so changes made through it show up in this value.
     */
    public SimpRepSeq_L01 getSimpRepsArray() { return mSimpRepsArray; }
    public java.lang.Integer getMasterRepId() { return mMasterRepId; }
    /**
     *  Default constructor.
     */
    protected SimpRepArray_L01_i()
        {
        }

    /**
     *  Initialized constructor.
     */
    public SimpRepArray_L01_i(SimpRepSeq_L01 SimpRepsArray, java.lang.Integer MasterRepId)
        {
        mSimpRepsArray = SimpRepsArray;
        mMasterRepId = MasterRepId;
        }

    public java.lang.String getCipTypeName() { return BOCIP_TYPENAME_NOVERS; }
    static final String BOCIP_TYPENAME_NOVERS = "nd_simprep_l01::SimpRepArray_L01";


    protected void _s11n_setSimpRepsArray(SimpRepSeq_L01 value) { mSimpRepsArray = value; }
    protected void _s11n_setMasterRepId(Integer value) { mMasterRepId = value; }

    protected SimpRepSeq_L01 mSimpRepsArray;
    protected Integer mMasterRepId;
    }
