/*
 * Implements the SimpRepRuleArray_L01 sequence over a private ArrayList of SimpRepRule_L01
 * elements. Each index-based method catches the java.util IndexOutOfBoundsException and rethrows
 * it as XInvalidSeqIndex_i, so a bad index reaches callers as a cipjava jxthrowable. set grows the
 * list with nulls as needed, while insert and insertseq accept only positions up to the current
 * size.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_l01;

import com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepRuleArray_L01;
import com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepRule_L01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  Implementation class for the Seq nd_simprep_l01::SimpRepRuleArray_L01.
 */
public class SimpRepRuleArray_L01_i extends com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepRuleArray_L01 implements Serializable
    {
    public int getarraysize()
        throws com.lorlevik.cipjava.jxthrowable
        {
        return mImpl.size();
		}

    public SimpRepRule_L01 get(int idx)
        throws com.lorlevik.cipjava.jxthrowable
        {
        try
            {
            return (SimpRepRule_L01) mImpl.get(idx);
            }
        catch (IndexOutOfBoundsException x)
            {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, idx);
            }
        }

    public void set(int idx, SimpRepRule_L01 value)
        throws com.lorlevik.cipjava.jxthrowable
        {
        int ii = -1;
        try
            {
            int size = mImpl.size();
            // Pads with nulls up to idx so that set past the end grows the list. With size 2 and
            // idx 4, nulls go in at 2, 3 and 4, then index 4 is replaced, leaving size 5 with
            // nulls at 2 and 3.
            for (ii=size; ii <= idx; ii++)
                {
                mImpl.add(null);
                }
            mImpl.set(idx, value);
            }
        catch (IndexOutOfBoundsException x)
            {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii);
            }
        }

    public void removerange(int frominc, int toexcl)
        throws com.lorlevik.cipjava.jxthrowable
        {
        int ii = -1;
        try
            {
			// remove from the end so lower indices stay valid
            for (ii = toexcl-1; ii >= frominc; ii--)
                {
                // An empty or reversed range (frominc >= toexcl) removes nothing. If toexcl is
                // past the end, the first remove fails before any element is lost. A negative
                // frominc removes the elements down to index 0 before failing.
                mImpl.remove(ii);
                }
            }
        catch (IndexOutOfBoundsException x)
            {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii);
            }
        }

    public void insert(int idx, SimpRepRule_L01 value)
        throws com.lorlevik.cipjava.jxthrowable
        {
        try
            {
            // idx may equal the size, which appends; a larger or negative idx throws.
            mImpl.add(idx, value);
            }
        catch (IndexOutOfBoundsException x)
            {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, idx);
            }
        }

    public void insertseq(int idx, SimpRepRuleArray_L01 seq)
        throws com.lorlevik.cipjava.jxthrowable
        {
		int ii = -1;
		try
			{
			if (seq instanceof SimpRepRuleArray_L01_i)
				{
				// The backing list of another SimpRepRuleArray_L01_i is spliced in with one
				// addAll. Other implementations are copied element by element through get, each at
				// idx + ii, so their order is kept.
				mImpl.addAll(idx, ((SimpRepRuleArray_L01_i) seq).mImpl);
				}
			else
				{
				int count = seq.getarraysize();
				for (ii = 0; ii < count; ii++)
					{
					mImpl.add(idx + ii, seq.get(ii));
					}
				}
			}
        catch (IndexOutOfBoundsException x)
            {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii);
            }
        }



    public static SimpRepRuleArray_L01 create()
        throws com.lorlevik.cipjava.jxthrowable
        {
        return new SimpRepRuleArray_L01_i();
        }


    public java.lang.Object[] toArray()
		{
		// Returns a new Object[] holding the element references in order; later changes to this
		// sequence do not alter it.
		return mImpl.toArray();
		}

    public SimpRepRuleArray_L01_i(java.lang.Object[] array)
        {
        // Copies the array's references in order without checking their type; get later casts each
        // one to SimpRepRule_L01.
        mImpl = new ArrayList(array.length);
        for (int ii = 0; ii < array.length; ii++)
            {
            mImpl.add(array[ii]);
            }
        }

    /**
     *  Default constructor. Same as Seq().
     */
    public SimpRepRuleArray_L01_i()
        {
        mImpl = new ArrayList();
        }

    /**
     * CIP Type name.
     */
    public String getCipTypeName()
        {
        return "nd_simprep_l01::SimpRepRuleArray_L01";
        }


	/**
	 *  Private implementation: the elements of the sequence are in a List.
	 */
    private List mImpl = null;
    }
