/*
 * Holds one SimpRepRule_L01: a reference designator and a substitution id table as intseq values,
 * an action, a substitute struct, and the int set-by and attrs fields. The public constructor
 * fills all six fields in one call. The protected no-arg constructor leaves them null or 0 for the
 * _s11n_ setters, which assign one field each. Getters return the stored references, so the intseq
 * and struct objects are shared with whoever built the rule.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_l01;

import com.lorlevik.cipjava.intseq;
import com.lorlevik.prowt.nd.nd_simprep_global_l01.SubstituteStruct_L01;
import com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepAction_L01;
import com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepRule_L01;

import java.io.Serializable;

/*
 *  Class SimpRepRule_L01_i, Implementation class for the Struct nd_simprep_l01::SimpRepRule_L01
 */
public class SimpRepRule_L01_i implements SimpRepRule_L01, Serializable
    {
    public intseq getRefDesignator() { return mRefDesignator; }
    public SimpRepAction_L01 getAction() { return mAction; }
    public intseq getSubstIdTab() { return mSubstIdTab; }
    public SubstituteStruct_L01 getSubstitute() { return mSubstitute; }
    public int getSetBy() { return mSetBy; }
    public int getAttrs() { return mAttrs; }
    /**
     *  Default constructor.
     */
    protected SimpRepRule_L01_i()
        {
        }

    /**
     *  Initialized constructor.
     */
    public SimpRepRule_L01_i(intseq RefDesignator, SimpRepAction_L01 Action, intseq SubstIdTab, SubstituteStruct_L01 Substitute, int SetBy, int Attrs)
        {
        mRefDesignator = RefDesignator;
        mAction = Action;
        mSubstIdTab = SubstIdTab;
        mSubstitute = Substitute;
        mSetBy = SetBy;
        mAttrs = Attrs;
        }

    /**
     * Returns the same constant for every instance, taken from BOCIP_TYPENAME_NOVERS rather than
     * from the runtime class, so a subclass reports the same name.
     */
    public java.lang.String getCipTypeName() { return BOCIP_TYPENAME_NOVERS; }
    static final String BOCIP_TYPENAME_NOVERS = "nd_simprep_l01::SimpRepRule_L01";


    protected void _s11n_setRefDesignator(intseq value) { mRefDesignator = value; }
    protected void _s11n_setAction(SimpRepAction_L01 value) { mAction = value; }
    protected void _s11n_setSubstIdTab(intseq value) { mSubstIdTab = value; }
    protected void _s11n_setSubstitute(SubstituteStruct_L01 value) { mSubstitute = value; }
    protected void _s11n_setSetBy(int value) { mSetBy = value; }
    protected void _s11n_setAttrs(int value) { mAttrs = value; }

    protected intseq mRefDesignator;
    protected SimpRepAction_L01 mAction;
    protected intseq mSubstIdTab;
    protected SubstituteStruct_L01 mSubstitute;
    protected int mSetBy;
    protected int mAttrs;
    }
