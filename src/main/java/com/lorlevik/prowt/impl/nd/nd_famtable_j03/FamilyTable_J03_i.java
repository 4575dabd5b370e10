/*
 * Holds the root Instance_J03 of a family table. Unlike the other holders here, it has a public
 * setter, so the root can be replaced after construction. setTopParent and _s11n_setTopParent both
 * write the same field without checks.
 */
package com.lorlevik.prowt.impl.nd.nd_famtable_j03;

public class FamilyTable_J03_i implements com.lorlevik.prowt.nd.nd_famtable_j03.FamilyTable_J03, java.io.Serializable
{
    @Override
    public com.lorlevik.prowt.nd.nd_famtable_j03.Instance_J03 getTopParent()
    {
        return mTopParent;
    }

    @Override
    public void setTopParent(com.lorlevik.prowt.nd.nd_famtable_j03.Instance_J03 value)
    {
        mTopParent = value;
    }

    /**
     * Leaves the root null until a setter runs.
     */
    protected FamilyTable_J03_i()
    {
    }

    public FamilyTable_J03_i(
            com.lorlevik.prowt.nd.nd_famtable_j03.Instance_J03 TopParent)
    {
        mTopParent = TopParent;
    }

    @Override
    public String getCipTypeName()
    {
        return "nd_famtable_j03::FamilyTable_J03";
    }

    protected void _s11n_setTopParent(com.lorlevik.prowt.nd.nd_famtable_j03.Instance_J03 value)
    {
        mTopParent = value;
    }

    protected com.lorlevik.prowt.nd.nd_famtable_j03.Instance_J03 mTopParent;
}
