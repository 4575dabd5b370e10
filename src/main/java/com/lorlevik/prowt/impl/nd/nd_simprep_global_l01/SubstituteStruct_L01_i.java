package com.lorlevik.prowt.impl.nd.nd_simprep_global_l01;

public class SubstituteStruct_L01_i
    implements com.lorlevik.prowt.nd.nd_simprep_global_l01.SubstituteStruct_L01,
               java.io.Serializable
{
    //-- public (user) interface:
    /** Id of the state object */
    @Override
    public int getStateId()
    { return mStateId; }
    /** Type of the state */
    @Override
    public int getType()
    { return mType; }
    /** State name */
    @Override
    public String getStateName()
    { return mStateName; }

    //-- special interface:
    protected int mStateId;
    /**
     * Fields stay protected and non-final so the s11n setters below can fill them after the
     * no-argument constructor runs.
     */
    protected int mType;
    protected String mStateName;

    protected SubstituteStruct_L01_i() {}
    /**
     * Special constructor to allow setting all data values.
     */
    public SubstituteStruct_L01_i(
       int StateId,
       int Type,
       String StateName
    )
    {
        mStateId = StateId;
        mType = Type;
        mStateName = StateName;
    }

    /**
     * Fixed interface type name, returned the same for every instance; it does not depend on field
     * values.
     */
    @Override
    public String getCipTypeName()
    { return "nd_simprep_global_l01::SubstituteStruct_L01"; }

    //-- s11n interface:
    protected void _s11n_setStateId(int value) { mStateId = value; }
    protected void _s11n_setType(int value) { mType = value; }
    protected void _s11n_setStateName(String value) { mStateName = value; }
}
