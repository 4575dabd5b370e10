/*
 * Holds an ordered, growable list of ExplStateRule_L01 values in a raw java.util.List, mImpl,
 * which every method reads or changes, and offers it through the index-based operations of
 * ExplStateTotalArr. Each IndexOutOfBoundsException from the list is caught and rethrown as
 * XInvalidSeqIndex_i, carrying this sequence and an index.
 */
package com.lorlevik.prowt.impl.nd.nd_explstate_l01;

import com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateTotalArr;

public class ExplStateTotalArr_i extends ExplStateTotalArr implements java.io.Serializable
{
    @Override
    public int getarraysize() throws com.lorlevik.cipjava.jxthrowable
    {
        return mImpl.size();
    }

    @Override
    public com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateRule_L01 
        get(int idx) throws com.lorlevik.cipjava.jxthrowable
    {
        try
        {
            return (com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateRule_L01)mImpl.get(idx);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,  idx);
        }
    }

    @Override
    public void set(int idx, com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateRule_L01 value) 
        throws com.lorlevik.cipjava.jxthrowable
    {
        int ii = -1;
        try
        {
            int size = mImpl.size();
            // Pads with nulls up to and including idx so that set can also grow the list: with
            // size 2, set(4, v) adds nulls at 2, 3 and 4, then overwrites index 4, leaving size 5
            // with 2 and 3 null. For a negative idx the loop does not run, and the error carries
            // ii, which then equals the size rather than idx.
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
            // Removes from the top down so the indices still to go are not shifted: on [a, b, c,
            // d], removerange(1, 3) removes index 2, then 1, leaving [a, d]. An empty or reversed
            // range removes nothing, and removals done before a failure stay done.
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
    public void insert(int idx, com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateRule_L01 value) 
        throws com.lorlevik.cipjava.jxthrowable
    {
        try
        {
            // Accepts idx equal to the size, which appends.
            mImpl.add(idx,  value); 
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this,  idx);
        }
    }

    @Override
    public void insertseq(int idx, com.lorlevik.prowt.nd.nd_explstate_l01.ExplStateTotalArr seq) 
        throws com.lorlevik.cipjava.jxthrowable
    {
        int ii = -1;
        try
        {
            // Another instance of this class is added in one step from its list, so ii stays -1 if
            // that fails. Otherwise elements are copied one by one at idx + ii, which keeps their
            // order.
            if (seq instanceof ExplStateTotalArr_i)
            {
                mImpl.addAll(idx, ((ExplStateTotalArr_i)seq).mImpl);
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

    public static ExplStateTotalArr create() throws com.lorlevik.cipjava.jxthrowable
    {
        return new ExplStateTotalArr_i();
    }

    @Override
    public Object[] toArray()
    {
        return mImpl.toArray();
    }

    /**
     * Copies the references in order; they are not type-checked here, only cast when get reads
     * them.
     */
    public ExplStateTotalArr_i(Object[] array)
    {
        mImpl = new java.util.ArrayList(array.length);
        for (int ii = 0; ii < array.length; ++ii)
        {
            mImpl.add(array[ii]);
        }
    }

    public ExplStateTotalArr_i()
    {
        mImpl = new java.util.ArrayList();
    }

    @Override
    public String getCipTypeName()
    {
        return "nd_explstate_l01::ExplStateTotalArr";
    }

    /**
     * Each constructor replaces this null, so every method may use it directly.
     */
    private java.util.List mImpl = null;
}
