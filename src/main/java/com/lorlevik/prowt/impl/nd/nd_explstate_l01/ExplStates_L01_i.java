/*
 * Wraps one ExplStateTotalArr, set by the constructor or _s11n_setExplStatesArr. getExplStatesArr
 * returns that same sequence object, so changes made through it are seen by this holder.
 */
package com.lorlevik.prowt.impl.nd.nd_explstate_l01;

public class ExplStates_L01_i implements com.lorlevik.prowt.nd.nd_explstate_l01.ExplStates_L01, java.io.Serializable
{
    @Override
    public com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateTotalArr getExplStatesArr()
    {
        return mExplStatesArr;
    }

    /**
     * Leaves the sequence null until _s11n_setExplStatesArr is called.
     */
    protected ExplStates_L01_i()
    {
    }

    public ExplStates_L01_i(
            com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateTotalArr ExplStatesArr)
    {
        mExplStatesArr = ExplStatesArr;
    }

    @Override
    public String getCipTypeName()
    {
        return "nd_explstate_l01::ExplStates_L01";
    }

    protected void _s11n_setExplStatesArr(com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateTotalArr value)
    {
        mExplStatesArr = value;
    }

    protected com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateTotalArr mExplStatesArr;
}
