/*
 * Wraps one RefOnlyStateSeq_L01 behind the RefOnlyStateArray_L01 getter; the constructor and
 * setter store the reference they are given, so changes made through that sequence show through
 * this object, and a null is stored and returned as is.
 */
package com.lorlevik.prowt.impl.nd.nd_refonly_state_l01;

import com.lorlevik.prowt.nd.nd_refonly_state_l01.RefOnlyStateArray_L01;
import com.lorlevik.prowt.nd.nd_refonly_state_l01.RefOnlyStateSeq_L01;

public class RefOnlyStateArray_L01_i
    implements RefOnlyStateArray_L01, java.io.Serializable
{
    public RefOnlyStateSeq_L01 getRefOnlyStatesArray()
    {
        return mRefOnlyStatesArray;
    }

    protected RefOnlyStateArray_L01_i ()
    {
    }

    public RefOnlyStateArray_L01_i (RefOnlyStateSeq_L01 RefOnlyStatesArray)
    {
        mRefOnlyStatesArray=RefOnlyStatesArray;
    }

    public String getCipTypeName()
    {
        return "nd_refonly_state_l01::RefOnlyStateArray_L01";
    }

    protected RefOnlyStateSeq_L01 mRefOnlyStatesArray;

    protected void _s11n_setRefOnlyStatesArray(RefOnlyStateSeq_L01 value)
    {
        mRefOnlyStatesArray=value;
    }
}
