package com.lorlevik.prowt.impl.nd.nd_famtable_j03;

import com.lorlevik.prowt.nd.nd_famtable_j03.ItemSeq_J03;

/**
 * Backs an ItemSeq_J03 of Item_J03 values with the raw list mImpl, which every method reads or
 * changes. Index failures from the list become XInvalidSeqIndex_i carrying this sequence and the
 * index involved.
 */
public class ItemSeq_J03_i extends ItemSeq_J03 implements java.io.Serializable
{
    @Override
    public int getarraysize() throws com.lorlevik.cipjava.jxthrowable
    {
        return mImpl.size();
    }

    @Override
    public com.lorlevik.prowt.nd.nd_famtable_j03.Item_J03 
        get(int idx) throws com.lorlevik.cipjava.jxthrowable
    {
        try
        {
            return (com.lorlevik.prowt.nd.nd_famtable_j03.Item_J03)mImpl.get(idx);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,  idx);
        }
    }

    @Override
    public void set(int idx, com.lorlevik.prowt.nd.nd_famtable_j03.Item_J03 value) 
        throws com.lorlevik.cipjava.jxthrowable
    {
        int ii = -1;
        try
        {
            int size = mImpl.size();
            // Pads with nulls so that set can reach past the end: on an empty list, set(2, v) adds
            // nulls at 0, 1 and 2, then index 2 becomes v. A negative idx skips the padding, so
            // the error carries the size.
            for (ii = size; ii <= idx; ++ii)
            {
                mImpl.add(null);
            }
            mImpl.set(idx, value); 
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,  ii);
        }
    }

    @Override
    public void removerange(int frominc, int toexcl) throws com.lorlevik.cipjava.jxthrowable
    {
        int ii = -1;
        try
        {
            // Descending removal keeps the indices still to go in place: on [a, b, c],
            // removerange(0, 2) removes 1, then 0, leaving [c]. A range with frominc not below
            // toexcl removes nothing.
            for (ii = toexcl - 1; ii >= frominc; --ii)
            {
                mImpl.remove(ii);
            }
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,  ii);
        }
    }

    @Override
    public void insert(int idx, com.lorlevik.prowt.nd.nd_famtable_j03.Item_J03 value) 
        throws com.lorlevik.cipjava.jxthrowable
    {
        try
        {
            // An idx equal to the size appends.
            mImpl.add(idx,  value); 
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,  idx);
        }
    }

    @Override
    public void insertseq(int idx, com.lorlevik.prowt.nd.nd_famtable_j03.ItemSeq_J03 seq) 
        throws com.lorlevik.cipjava.jxthrowable
    {
        int ii = -1;
        try
        {
            // Two lists of this class join in one addAll call; any other sequence is copied
            // through get, each element at idx + ii so the order is kept.
            if (seq instanceof ItemSeq_J03_i)
            {
                mImpl.addAll(idx, ((ItemSeq_J03_i)seq).mImpl);
            }
            else
            {
                int count = seq.getarraysize();
                for (ii = 0; ii < count; ++ii)
                {
                    mImpl.add(idx + ii,  seq.get(ii)); 
                }
            }     
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,  ii);
        }

    }

    public static ItemSeq_J03 create() throws com.lorlevik.cipjava.jxthrowable
    {
        return new ItemSeq_J03_i();
    }

    @Override
    public Object[] toArray()
    {
        return mImpl.toArray();
    }

    /**
     * Puts the array's references into a list of exactly that capacity; their types are checked
     * only by the cast in get.
     */
    public ItemSeq_J03_i(Object[] array)
    {
        mImpl = new java.util.ArrayList(array.length);
        for (int ii = 0; ii < array.length; ++ii)
        {
            mImpl.add(array[ii]);
        }
    }

    public ItemSeq_J03_i()
    {
        mImpl = new java.util.ArrayList();
    }

    @Override
    public String getCipTypeName()
    {
        return "nd_famtable_j03::ItemSeq_J03";
    }

    private java.util.List mImpl = null;
}
