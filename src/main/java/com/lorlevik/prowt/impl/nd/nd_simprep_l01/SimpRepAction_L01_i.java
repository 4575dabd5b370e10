/*
 * Holds a SimpRepAction_L01 value, an int type and an Integer rep, and reports a fixed CIP type
 * name. The public constructor sets both fields at once. The protected no-arg constructor leaves
 * them at 0 and null so the _s11n_ setters can fill them one at a time.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_l01;

import com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepAction_L01;

import java.io.Serializable;

/*
 *  Class SimpRepAction_L01_i, Implementation class for the Struct nd_simprep_l01::SimpRepAction_L01
 */
public class SimpRepAction_L01_i implements SimpRepAction_L01, Serializable
    {
    public int getType() { return mType; }
    /**
     * Rep is boxed and may be null, so unboxing it into an int would throw.
     */
    public Integer getRep() { return mRep; }
    /**
     *  Default constructor.
     */
    protected SimpRepAction_L01_i()
        {
        }

    /**
     *  Initialized constructor.
     */
    public SimpRepAction_L01_i(int Type, java.lang.Integer Rep)
        {
        mType = Type;
        mRep = Rep;
        }

    public java.lang.String getCipTypeName() { return BOCIP_TYPENAME_NOVERS; }
    static final String BOCIP_TYPENAME_NOVERS = "nd_simprep_l01::SimpRepAction_L01";


    protected void _s11n_setType(int value) { mType = value; }
    protected void _s11n_setRep(Integer value) { mRep = value; }

    protected int mType;
    protected Integer mRep;
    }
