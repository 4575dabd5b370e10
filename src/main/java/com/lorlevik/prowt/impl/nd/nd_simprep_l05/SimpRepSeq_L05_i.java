/*
 * Backs the abstract SimpRepSeq_L05 with a raw ArrayList of SimpRep_L05 objects and reports list
 * index failures as XInvalidSeqIndex_i. Growth, removal and bulk insertion follow the same rules
 * as the rule array: set pads with nulls, removerange walks downward, and insertseq takes a fast
 * path for its own class.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_l05;

import com.lorlevik.prowt.nd.nd_simprep_l05.SimpRepSeq_L05;

public class SimpRepSeq_L05_i
   extends com.lorlevik.prowt.nd.nd_simprep_l05.SimpRepSeq_L05
   implements java.io.Serializable
{
    public int getarraysize() throws com.lorlevik.cipjava.jxthrowable
    {
        return mImpl.size();
    }

    public com.lorlevik.prowt.nd.nd_simprep_l05.SimpRep_L05 get(int idx) throws com.lorlevik.cipjava.jxthrowable
    {
        try
        {
            return (com.lorlevik.prowt.nd.nd_simprep_l05.SimpRep_L05)mImpl.get(idx);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, idx);
        }
    }

    /**
     * Any idx at or past the current size is reached by appending nulls first; for an empty list
     * and idx 1, nulls go in at 0 and 1, then slot 1 is set and slot 0 stays null.
     */
    public void set(int idx, com.lorlevik.prowt.nd.nd_simprep_l05.SimpRep_L05 value) throws com.lorlevik.cipjava.jxthrowable
    {
        int ii = -1;
        try
        {
            for (ii = mImpl.size(); ii <= idx; ii += 1)
                mImpl.add(null);
            mImpl.set(idx, value);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii);
        }
    }

    public void removerange(int frominc, int toexcl) throws com.lorlevik.cipjava.jxthrowable
    {
        int ii = -1;
        try
        {
            // Walking from the top index down means each remove leaves the lower targets where
            // they were; an index out of range stops the loop, and what was already removed is not
            // restored.
            for (ii = toexcl - 1; ii >= frominc; ii--)
                mImpl.remove(ii);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii);
        }
    }

    public void insert(int idx, com.lorlevik.prowt.nd.nd_simprep_l05.SimpRep_L05 value) throws com.lorlevik.cipjava.jxthrowable
    {
        try
        {
            mImpl.add(idx, value);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, idx);
        }
    }

    public void insertseq(int idx, com.lorlevik.prowt.nd.nd_simprep_l05.SimpRepSeq_L05 seq) throws com.lorlevik.cipjava.jxthrowable
    {
        int ii = -1;
        try
        {
            // For a foreign implementation each element is inserted at idx + ii, so the input
            // order is kept; an invalid idx fails on the first insert, before anything is added.
            if (seq instanceof SimpRepSeq_L05_i)
                mImpl.addAll(idx, ((SimpRepSeq_L05_i)seq).mImpl);
            else
            {
                int count = seq.getarraysize();
                for (ii = 0; ii < count; ii += 1)
                    mImpl.add(idx + ii, seq.get(ii));
            }
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii);
        }
    }

    /**
     * Returns an empty instance typed as the abstract sequence.
     */
    public static SimpRepSeq_L05 create() throws com.lorlevik.cipjava.jxthrowable
    {
        return new SimpRepSeq_L05_i();
    }

    public Object[] toArray()
    {
        // mImpl is an ArrayList from either constructor, so this yields a new Object[] of the
        // current entries, nulls included.
        return mImpl.toArray();
    }

    public SimpRepSeq_L05_i(Object[] array)
    {
        mImpl = new java.util.ArrayList(array.length);
        for (int ii=0; ii < array.length; ii += 1)
            mImpl.add(array[ii]);
    }


    public SimpRepSeq_L05_i()
    {
        mImpl = new java.util.ArrayList();
    }

    public String getCipTypeName()
    {
        return "nd_simprep_l05::SimpRepSeq_L05";
    }


    private java.util.List mImpl = null;

}
