/*
 * Holds one SimpRep_L01: its rule array, name, int id and two int attribute fields, and reports a
 * fixed CIP type name. The public constructor stores all five values as given. The protected
 * no-arg constructor leaves them null or 0 for the _s11n_ setters to assign one at a time.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_l01;

import com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepRuleArray_L01;
import com.lorlevik.prowt.nd.nd_simprep_l01.SimpRep_L01;

import java.io.Serializable;

/*
 *  Class SimpRep_L01_i, Implementation class for the Struct nd_simprep_l01::SimpRep_L01
 *
 * @param Rules  Array of SimpRepRule_L01
 */
public class SimpRep_L01_i implements SimpRep_L01, Serializable
    {
    /**
     * Returns the stored rule array itself, so rules inserted or set through it change this
     * SimpRep directly.
     */
    public SimpRepRuleArray_L01 getRules() { return mRules; }
    public java.lang.String getSimpRepName() { return mSimpRepName; }
    public int getSimpRepId() { return mSimpRepId; }
    public int getGenAttrs() { return mGenAttrs; }
    public int getAppAttrs() { return mAppAttrs; }
    /**
     *  Default constructor.
     */
    protected SimpRep_L01_i()
        {
        }

    /**
     *  Initialized constructor.
     */
    public SimpRep_L01_i(SimpRepRuleArray_L01 Rules, java.lang.String SimpRepName, int SimpRepId, int GenAttrs, int AppAttrs)
        {
        mRules = Rules;
        mSimpRepName = SimpRepName;
        mSimpRepId = SimpRepId;
        mGenAttrs = GenAttrs;
        mAppAttrs = AppAttrs;
        }

    public java.lang.String getCipTypeName() { return BOCIP_TYPENAME_NOVERS; }
    static final String BOCIP_TYPENAME_NOVERS = "nd_simprep_l01::SimpRep_L01";


    /**
     * Stores only the reference; a null rules array stays null, so getRules can then return null.
     */
    protected void _s11n_setRules(SimpRepRuleArray_L01 value) { mRules = value; }
    protected void _s11n_setSimpRepName(String value) { mSimpRepName = value; }
    protected void _s11n_setSimpRepId(int value) { mSimpRepId = value; }
    protected void _s11n_setGenAttrs(int value) { mGenAttrs = value; }
    protected void _s11n_setAppAttrs(int value) { mAppAttrs = value; }

    protected SimpRepRuleArray_L01 mRules;
    protected String mSimpRepName;
    protected int mSimpRepId;
    protected int mGenAttrs;
    protected int mAppAttrs;
    }
