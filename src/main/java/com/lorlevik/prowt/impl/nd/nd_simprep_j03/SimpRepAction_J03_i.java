package com.lorlevik.prowt.impl.nd.nd_simprep_j03;

public class SimpRepAction_J03_i
    implements com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepAction_J03,
               java.io.Serializable
{
    //-- public (user) interface:
    /** Action type */
    @Override
    public int getType()
    { return mType; }
    /** Replacement reference designator */
    @Override
    public Integer getRep()
    { return mRep; }
    /** Status of the action */
    @Override
    public Boolean getStatus()
    { return mStatus; }

    //-- special interface:
    protected int mType;
    /**
     * Rep and Status are boxed so they can be null, unlike the primitive Type.
     */
    protected Integer mRep;
    protected Boolean mStatus;

    protected SimpRepAction_J03_i() {}
    /**
     * Special constructor to allow setting all data values.
     */
    public SimpRepAction_J03_i(
       int Type,
       Integer Rep,
       Boolean Status
    )
    {
        mType = Type;
        mRep = Rep;
        mStatus = Status;
    }

    /**
     * Fixed interface type name, independent of field contents.
     */
    @Override
    public String getCipTypeName()
    { return "nd_simprep_j03::SimpRepAction_J03"; }

    //-- s11n interface:
    protected void _s11n_setType(int value) { mType = value; }
    protected void _s11n_setRep(Integer value) { mRep = value; }
    protected void _s11n_setStatus(Boolean value) { mStatus = value; }
}
