/*
 * Holds the data of one ref-only state, a name, a numeric id, the GenAttrs and AppAttrs ints and
 * its RefOnlyStateRuleArray_L01 of rules, behind the RefOnlyState_L01 getters. These are the
 * elements RefOnlyStateSeq_L01_i stores, so the model nests sequence, state, rule array and rule.
 * Fields are filled all at once by the five-argument constructor or one by one through the
 * protected setters after the empty constructor.
 */
package com.lorlevik.prowt.impl.nd.nd_refonly_state_l01;

import com.lorlevik.prowt.nd.nd_refonly_state_l01.RefOnlyStateRuleArray_L01;
import com.lorlevik.prowt.nd.nd_refonly_state_l01.RefOnlyState_L01;

public class RefOnlyState_L01_i
    implements RefOnlyState_L01, java.io.Serializable
{
    public RefOnlyStateRuleArray_L01 getRules()
    {
        return mRules;
    }

    public String getRefOnlyStateName()
    {
        return mRefOnlyStateName;
    }

    public int getRefOnlyStateId()
    {
        return mRefOnlyStateId;
    }

    public int getGenAttrs()
    {
        return mGenAttrs;
    }

    public int getAppAttrs()
    {
        return mAppAttrs;
    }

    protected RefOnlyState_L01_i ()
    {
    }

    /**
     * Arguments map in order to rules, name, id, GenAttrs and AppAttrs; nothing is checked, so a
     * null rule array or name is stored and later returned unchanged, and the rule array is shared
     * rather than copied.
     */
    public RefOnlyState_L01_i (RefOnlyStateRuleArray_L01 Rules, String RefOnlyStateName, int RefOnlyStateId, int GenAttrs, int AppAttrs)
    {
        mRules=Rules;
        mRefOnlyStateName=RefOnlyStateName;
        mRefOnlyStateId=RefOnlyStateId;
        mGenAttrs=GenAttrs;
        mAppAttrs=AppAttrs;
    }

    public String getCipTypeName()
    {
        return "nd_refonly_state_l01::RefOnlyState_L01";
    }

    protected RefOnlyStateRuleArray_L01 mRules;
    protected String mRefOnlyStateName;
    protected int mRefOnlyStateId;
    protected int mGenAttrs;
    protected int mAppAttrs;

    protected void _s11n_setRules(RefOnlyStateRuleArray_L01 value)
    {
        mRules=value;
    }

    protected void _s11n_setRefOnlyStateName(String value)
    {
        mRefOnlyStateName=value;
    }

    protected void _s11n_setRefOnlyStateId(int value)
    {
        mRefOnlyStateId=value;
    }

    protected void _s11n_setGenAttrs(int value)
    {
        mGenAttrs=value;
    }

    protected void _s11n_setAppAttrs(int value)
    {
        mAppAttrs=value;
    }
}
