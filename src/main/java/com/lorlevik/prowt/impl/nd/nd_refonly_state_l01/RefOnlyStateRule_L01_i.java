/*
 * Pairs an intseq reference designator with an int status behind the RefOnlyStateRule_L01 getters,
 * the element type that RefOnlyStateRuleArray_L01_i stores. The designator is kept by reference,
 * not copied, and both fields are set either at construction or through the protected setters
 * after the empty constructor.
 */
package com.lorlevik.prowt.impl.nd.nd_refonly_state_l01;

import com.lorlevik.cipjava.intseq;
import com.lorlevik.prowt.nd.nd_refonly_state_l01.RefOnlyStateRule_L01;

public class RefOnlyStateRule_L01_i
    implements RefOnlyStateRule_L01, java.io.Serializable
{
    public intseq getRefDesignator()
    {
        return mRefDesignator;
    }

    public int getStatus()
    {
        return mStatus;
    }

    protected RefOnlyStateRule_L01_i ()
    {
    }

    public RefOnlyStateRule_L01_i (intseq RefDesignator, int Status)
    {
        mRefDesignator=RefDesignator;
        mStatus=Status;
    }

    public String getCipTypeName()
    {
        return "nd_refonly_state_l01::RefOnlyStateRule_L01";
    }

    protected intseq mRefDesignator;
    protected int mStatus;

    protected void _s11n_setRefDesignator(intseq value)
    {
        mRefDesignator=value;
    }

    protected void _s11n_setStatus(int value)
    {
        mStatus=value;
    }
}
