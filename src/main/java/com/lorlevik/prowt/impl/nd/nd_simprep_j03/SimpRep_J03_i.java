/*
 * Groups a SimpRepRuleArray of rules with a MemberDict of String keys to Member_J03 values, as a
 * serializable value built by the full constructor or through the _s11n setters.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_j03;

public class SimpRep_J03_i
    implements com.lorlevik.prowt.nd.nd_simprep_j03.SimpRep_J03,
               java.io.Serializable
{
    //-- public (user) interface:
    @Override
    public com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepRuleArray getRules()
    { return mRules; }
    /**
     * Dict with String keys and Member_J03 values.
     *
     * <br><br><i>Java:<br>&lt;String, Member_J03&gt;</i>
     */
    @Override
    public com.lorlevik.prowt.nd.nd_simprep_j03.MemberDict getRefDesig_Comp_Map()
    { return mRefDesig_Comp_Map; }

    //-- special interface:
    protected com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepRuleArray mRules;
    protected com.lorlevik.prowt.nd.nd_simprep_j03.MemberDict mRefDesig_Comp_Map;

    /**
     * Starts with both collections null, so getRules and getRefDesig_Comp_Map return null until
     * they are set.
     */
    protected SimpRep_J03_i() {}
    /**
     * Special constructor to allow setting all data values.
     */
    public SimpRep_J03_i(
       com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepRuleArray Rules,
       com.lorlevik.prowt.nd.nd_simprep_j03.MemberDict RefDesig_Comp_Map
    )
    {
        // Stores the collections by reference, so changes made through the caller's array or
        // dictionary show through the getters.
        mRules = Rules;
        mRefDesig_Comp_Map = RefDesig_Comp_Map;
    }

    @Override
    public String getCipTypeName()
    { return "nd_simprep_j03::SimpRep_J03"; }

    //-- s11n interface:
    protected void _s11n_setRules(com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepRuleArray value) { mRules = value; }
    protected void _s11n_setRefDesig_Comp_Map(com.lorlevik.prowt.nd.nd_simprep_j03.MemberDict value) { mRefDesig_Comp_Map = value; }
}
