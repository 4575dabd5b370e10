/*
 * Keeps an ordered, growable list of Instance_J03 values in the raw list mImpl and implements the
 * index operations of InstanceSeq_J03 on it. Out-of-range indices surface as XInvalidSeqIndex_i
 * rather than IndexOutOfBoundsException. Instance_J03_i uses this type for its children, which
 * makes the instances a tree.
 */
package com.lorlevik.prowt.impl.nd.nd_famtable_j03;

import com.lorlevik.prowt.nd.nd_famtable_j03.InstanceSeq_J03;

public class InstanceSeq_J03_i extends InstanceSeq_J03 implements java.io.Serializable
{
    @Override
    public int getarraysize() throws com.lorlevik.cipjava.jxthrowable
    {
        return mImpl.size();
    }

    @Override
    public com.lorlevik.prowt.nd.nd_famtable_j03.Instance_J03 
        get(int idx) throws com.lorlevik.cipjava.jxthrowable
    {
        try
        {
            return (com.lorlevik.prowt.nd.nd_famtable_j03.Instance_J03)mImpl.get(idx);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,  idx);
        }
    }

    @Override
    public void set(int idx, com.lorlevik.prowt.nd.nd_famtable_j03.Instance_J03 value) 
        throws com.lorlevik.cipjava.jxthrowable
    {
        int ii = -1;
        try
        {
            int size = mImpl.size();
            // Grows the list with nulls so that idx exists before it is set: with size 1, set(3,
            // v) adds nulls at 1, 2 and 3, then index 3 becomes v. A negative idx skips the loop,
            // so the error carries the size, not idx.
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
            // Going downward keeps the lower indices valid: on [a, b, c, d, e], removerange(1, 4)
            // removes 3, 2 and 1, leaving [a, e]. If toexcl is beyond the size, the first removal
            // fails and nothing changes.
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
    public void insert(int idx, com.lorlevik.prowt.nd.nd_famtable_j03.Instance_J03 value) 
        throws com.lorlevik.cipjava.jxthrowable
    {
        try
        {
            // idx may equal the size, in which case the value is appended.
            mImpl.add(idx,  value); 
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,  idx);
        }
    }

    @Override
    public void insertseq(int idx, com.lorlevik.prowt.nd.nd_famtable_j03.InstanceSeq_J03 seq) 
        throws com.lorlevik.cipjava.jxthrowable
    {
        int ii = -1;
        try
        {
            // The bulk addAll path leaves ii at -1, so a bad idx there is reported as -1. The
            // element-by-element path goes through get and reports the position reached.
            if (seq instanceof InstanceSeq_J03_i)
            {
                mImpl.addAll(idx, ((InstanceSeq_J03_i)seq).mImpl);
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

    public static InstanceSeq_J03 create() throws com.lorlevik.cipjava.jxthrowable
    {
        return new InstanceSeq_J03_i();
    }

    @Override
    public Object[] toArray()
    {
        return mImpl.toArray();
    }

    /**
     * Copies references without checking their type; a wrong element fails only at the cast in
     * get.
     */
    public InstanceSeq_J03_i(Object[] array)
    {
        mImpl = new java.util.ArrayList(array.length);
        for (int ii = 0; ii < array.length; ++ii)
        {
            mImpl.add(array[ii]);
        }
    }

    public InstanceSeq_J03_i()
    {
        mImpl = new java.util.ArrayList();
    }

    @Override
    public String getCipTypeName()
    {
        return "nd_famtable_j03::InstanceSeq_J03";
    }

    /**
     * Replaced by every constructor, so it is never null once construction ends.
     */
    private java.util.List mImpl = null;
}
