/*
 * Implements a growable sequence of SimpRepRule_J03 elements over one ArrayList and turns
 * out-of-range list errors into XInvalidSeqIndex_i. Writing past the end fills the gap with nulls.
 * insertseq copies another sequence either straight from its list or element by element through
 * the public getters.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_j03;

import java.util.ArrayList;
import java.util.List;

public class SimpRepRuleArray_i
    extends com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepRuleArray
    implements java.io.Serializable
{
    // public interface:
    @Override
    public int getarraysize()
        throws com.lorlevik.cipjava.jxthrowable
    { return mImpl.size(); }

    @Override
    public com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepRule_J03 get(int idx)
        throws com.lorlevik.cipjava.jxthrowable
    {
        try
        { return (com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepRule_J03)mImpl.get(idx); }
        catch (IndexOutOfBoundsException x)
        { throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, idx); }        
    }

    @Override
    public void set(int idx, com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepRule_J03 value)
        throws com.lorlevik.cipjava.jxthrowable
    {
    int ii = -1;
        try
        {
            int size = mImpl.size();
            // Pads with nulls up to and including idx so the set lands inside the list: with size
            // 2 and idx 4, slots 2, 3 and 4 are added and slot 4 is then replaced.
            for (ii = size; ii <= idx; ++ii)
                mImpl.add(null);
            mImpl.set(idx, value);
        }
        catch (IndexOutOfBoundsException x)
        { throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii); }        
    }

    @Override
    public void removerange(int frominc, int toexcl)
        throws com.lorlevik.cipjava.jxthrowable
    {
    int ii = -1;
        try
        {
            // Removes from the high end down so each removal leaves the lower indexes still to be
            // removed unshifted: frominc 1, toexcl 3 removes index 2 and then index 1. If an index
            // fails, elements already removed stay removed.
            for (ii = toexcl - 1; ii >= frominc; --ii)
                mImpl.remove(ii);
        }
        catch (IndexOutOfBoundsException x)
        { throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii); }        
    }

    @Override
    public void insert(int idx, com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepRule_J03 value)
        throws com.lorlevik.cipjava.jxthrowable
    {
        try
        { mImpl.add(idx, value); }
        catch (IndexOutOfBoundsException x)
        { throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, idx); }        
    }

    @Override
    public void insertseq(int idx, com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepRuleArray seq)
        throws com.lorlevik.cipjava.jxthrowable
    {
    int ii = -1;
        try
        {
            // Another SimpRepRuleArray_i is inserted in one addAll from its list; any other
            // sequence is copied element by element, so an index failure there leaves the earlier
            // elements already inserted.
            if (seq instanceof SimpRepRuleArray_i)
                mImpl.addAll(idx, ((SimpRepRuleArray_i)seq).mImpl);
            else
            {
            int count = seq.getarraysize();
                for (ii = 0; ii < count; ++ii)
                    mImpl.add(idx + ii, seq.get(ii));
            }
        }
        catch (IndexOutOfBoundsException x)
        { throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii); }        
    }

    // i/f class's static create call:
    public static com.lorlevik.prowt.nd.nd_simprep_j03.SimpRepRuleArray create()
        throws com.lorlevik.cipjava.jxthrowable
    { return new SimpRepRuleArray_i(); }

    // special interface:
    @Override
    public Object[] toArray()
    { return mImpl.toArray(); }

    // constructor that creates a seq filled from an array:
    public SimpRepRuleArray_i(Object[] array)
    {
        // Copies the references from the array into a list presized to its length; later changes
        // to the array do not affect this sequence.
        mImpl = new ArrayList(array.length);
        for (int ii = 0; ii < array.length; ii++)
            mImpl.add(array[ii]);
    }

    // real constructor:
    public SimpRepRuleArray_i()
    { mImpl = new ArrayList(); }

    @Override
    public String getCipTypeName()
    { return "nd_simprep_j03::SimpRepRuleArray"; }

    // seq impl:
    private List mImpl = null;
}
