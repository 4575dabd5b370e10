/*
 * Describes one family table instance: names, lock flags, a verify status, cell values and
 * comments, the items, and child instances. Because getChildren returns an InstanceSeq_J03 of
 * further Instance_J03 values, the instances form a tree whose root FamilyTable_J03_i holds.
 * Fields are filled either by the nine-argument constructor or by the empty constructor and the
 * _s11n_ setters. Getters return the stored references, not copies, so changes made through a
 * returned sequence or dictionary are seen here.
 */
package com.lorlevik.prowt.impl.nd.nd_famtable_j03;

public class Instance_J03_i implements com.lorlevik.prowt.nd.nd_famtable_j03.Instance_J03, java.io.Serializable
{
    @Override
    public String getName()
    {
        return mName;
    }

    @Override
    public String getAsStoredName()
    {
        return mAsStoredName;
    }

    @Override
    public boolean getIsLocked()
    {
        return mIsLocked;
    }

    @Override
    public boolean getIsExtLocked()
    {
        return mIsExtLocked;
    }

    @Override
    public int getVerifyStatus()
    {
        return mVerifyStatus;
    }

    @Override
    public com.lorlevik.prowt.nd.nd_famtable_j03.ValueDict_J03 getCellValues()
    {
        return mCellValues;
    }

    @Override
    public com.lorlevik.cipjava.stringdict getCellComments()
    {
        return mCellComments;
    }

    @Override
    public com.lorlevik.prowt.nd.nd_famtable_j03.ItemSeq_J03 getItems()
    {
        return mItems;
    }

    @Override
    public com.lorlevik.prowt.nd.nd_famtable_j03.InstanceSeq_J03 getChildren()
    {
        return mChildren;
    }

    /**
     * Leaves every reference null, both flags false and the status 0 until the setters run.
     */
    protected Instance_J03_i()
    {
    }

    /**
     * Arguments are assigned in order. Name and AsStoredName are both String and IsLocked and
     * IsExtLocked both boolean, so swapping either pair compiles but stores the values the wrong
     * way round.
     */
    public Instance_J03_i(
            String Name,
            String AsStoredName,
            boolean IsLocked,
            boolean IsExtLocked,
            int VerifyStatus,
            com.lorlevik.prowt.nd.nd_famtable_j03.ValueDict_J03 CellValues,
            com.lorlevik.cipjava.stringdict CellComments,
            com.lorlevik.prowt.nd.nd_famtable_j03.ItemSeq_J03 Items,
            com.lorlevik.prowt.nd.nd_famtable_j03.InstanceSeq_J03 Children)
    {
        mName = Name;
        mAsStoredName = AsStoredName;
        mIsLocked = IsLocked;
        mIsExtLocked = IsExtLocked;
        mVerifyStatus = VerifyStatus;
        mCellValues = CellValues;
        mCellComments = CellComments;
        mItems = Items;
        mChildren = Children;
    }

    @Override
    public String getCipTypeName()
    {
        return "nd_famtable_j03::Instance_J03";
    }

    /**
     * The setters assign without checks and do not depend on each other.
     */
    protected void _s11n_setName(String value)
    {
        mName = value;
    }

    protected void _s11n_setAsStoredName(String value)
    {
        mAsStoredName = value;
    }

    protected void _s11n_setIsLocked(boolean value)
    {
        mIsLocked = value;
    }

    protected void _s11n_setIsExtLocked(boolean value)
    {
        mIsExtLocked = value;
    }

    protected void _s11n_setVerifyStatus(int value)
    {
        mVerifyStatus = value;
    }

    protected void _s11n_setCellValues(com.lorlevik.prowt.nd.nd_famtable_j03.ValueDict_J03 value)
    {
        mCellValues = value;
    }

    protected void _s11n_setCellComments(com.lorlevik.cipjava.stringdict value)
    {
        mCellComments = value;
    }

    protected void _s11n_setItems(com.lorlevik.prowt.nd.nd_famtable_j03.ItemSeq_J03 value)
    {
        mItems = value;
    }

    protected void _s11n_setChildren(com.lorlevik.prowt.nd.nd_famtable_j03.InstanceSeq_J03 value)
    {
        mChildren = value;
    }

    protected String mName;
    protected String mAsStoredName;
    protected boolean mIsLocked;
    protected boolean mIsExtLocked;
    protected int mVerifyStatus;
    protected com.lorlevik.prowt.nd.nd_famtable_j03.ValueDict_J03 mCellValues;
    protected com.lorlevik.cipjava.stringdict mCellComments;
    protected com.lorlevik.prowt.nd.nd_famtable_j03.ItemSeq_J03 mItems;
    /**
     * A null here leaves the instance with no child sequence at all, which is not the same as an
     * empty one.
     */
    protected com.lorlevik.prowt.nd.nd_famtable_j03.InstanceSeq_J03 mChildren;
}
