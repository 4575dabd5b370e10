/*
 * Holds a step id and a step number behind the ProcessSteps_L01 getters; public callers set both
 * through the two-argument constructor, while code in this package can start from the empty
 * constructor and fill each field with its protected setter.
 */
package com.lorlevik.prowt.impl.nd.nd_process_steps_l01;

import com.lorlevik.prowt.nd.nd_process_steps_l01.ProcessSteps_L01;

public class ProcessSteps_L01_i
    implements ProcessSteps_L01, java.io.Serializable
{
    public int getStep_id()
    {
        return mStep_id;
    }

    public int getStep_num()
    {
        return mStep_num;
    }

    protected ProcessSteps_L01_i ()
    {
    }

    public ProcessSteps_L01_i (int Step_id, int Step_num)
    {
        mStep_id=Step_id;
        mStep_num=Step_num;
    }

    public String getCipTypeName()
    {
        return "nd_process_steps_l01::ProcessSteps_L01";
    }

    protected int mStep_id;
    protected int mStep_num;

    protected void _s11n_setStep_id(int value)
    {
        mStep_id=value;
    }

    protected void _s11n_setStep_num(int value)
    {
        mStep_num=value;
    }
}
