/*
 * Pairs a reference designator, held as an intseq, with a SimpRepAction_J03, as a serializable
 * value object with read-only getters.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_j03;

public class SimpRepRule_J03_i
    implements com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepRule_J03,
               java.io.Serializable
{
    //-- public (user) interface:
    @Override
    public com.lorlevik.cipjava.intseq getRefDesignator()
    { return mRefDesignator; }
    @Override
    public com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepAction_J03 getAction()
    { return mAction; }

    //-- special interface:
    protected com.lorlevik.cipjava.intseq mRefDesignator;
    protected com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepAction_J03 mAction;

    /**
     * Leaves both fields null for later assignment through the _s11n setters.
     */
    protected SimpRepRule_J03_i() {}
    /**
     * Special constructor to allow setting all data values.
     */
    public SimpRepRule_J03_i(
       com.lorlevik.cipjava.intseq RefDesignator,
       com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepAction_J03 Action
    )
    {
        // Both references are kept as passed, so the designator sequence is shared with the caller
        // rather than copied.
        mRefDesignator = RefDesignator;
        mAction = Action;
    }

    @Override
    public String getCipTypeName()
    { return "nd_simprep_j03::SimpRepRule_J03"; }

    //-- s11n interface:
    protected void _s11n_setRefDesignator(com.lorlevik.cipjava.intseq value) { mRefDesignator = value; }
    protected void _s11n_setAction(com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepAction_J03 value) { mAction = value; }
}
