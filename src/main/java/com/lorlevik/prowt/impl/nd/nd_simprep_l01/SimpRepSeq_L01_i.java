/*
 * Implements the SimpRepSeq_L01 sequence of SimpRep_L01 values over a private ArrayList. Each
 * index-based method maps the java.util IndexOutOfBoundsException to XInvalidSeqIndex_i, so an
 * out-of-range index reaches callers as a cipjava jxthrowable. set can grow the list with null
 * slots, while insert and insertseq accept only positions from 0 up to the current size.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_l01;

import com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepSeq_L01;
import com.lorlevik.prowt.nd.nd_simprep_l01.SimpRep_L01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  Implementation class for the Seq nd_simprep_l01::SimpRepSeq_L01.
 */
public class SimpRepSeq_L01_i extends com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepSeq_L01 implements Serializable
    {
    public int getarraysize()
        throws com.lorlevik.cipjava.jxthrowable
        {
        return mImpl.size();
		}

    public SimpRep_L01 get(int idx)
        throws com.lorlevik.cipjava.jxthrowable
        {
        try
            {
            return (SimpRep_L01) mImpl.get(idx);
            }
        catch (IndexOutOfBoundsException x)
            {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, idx);
            }
        }

    public void set(int idx, SimpRep_L01 value)
        throws com.lorlevik.cipjava.jxthrowable
        {
        int ii = -1;
        try
            {
            int size = mImpl.size();
            // Appends nulls from the current size up to and including idx, so set works past the
            // end. With size 1 and idx 3, nulls land at 1, 2 and 3, then index 3 receives the
            // value; the sequence ends at size 4 with nulls at 1 and 2.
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
                // Removal runs downward from toexcl-1, so no removal shifts an index the loop
                // still needs. If frominc >= toexcl, nothing is removed. If toexcl exceeds the
                // size, the first remove throws while the list is still unchanged.
                mImpl.remove(ii);
                }
            }
        catch (IndexOutOfBoundsException x)
            {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii);
            }
        }

    public void insert(int idx, SimpRep_L01 value)
        throws com.lorlevik.cipjava.jxthrowable
        {
        try
            {
            // An idx equal to the size appends; a negative idx or one beyond the size throws.
            mImpl.add(idx, value);
            }
        catch (IndexOutOfBoundsException x)
            {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, idx);
            }
        }

    public void insertseq(int idx, SimpRepSeq_L01 seq)
        throws com.lorlevik.cipjava.jxthrowable
        {
		int ii = -1;
		try
			{
			if (seq instanceof SimpRepSeq_L01_i)
				{
				// When seq is also a SimpRepSeq_L01_i, its list is added in one addAll. Otherwise
				// each element is fetched through get and placed at idx + ii to keep its order.
				mImpl.addAll(idx, ((SimpRepSeq_L01_i) seq).mImpl);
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



    public static SimpRepSeq_L01 create()
        throws com.lorlevik.cipjava.jxthrowable
        {
        return new SimpRepSeq_L01_i();
        }


    public java.lang.Object[] toArray()
		{
		// Builds a fresh Object[] of the current references; changing the sequence afterwards
		// leaves that array as it was.
		return mImpl.toArray();
		}

    public SimpRepSeq_L01_i(java.lang.Object[] array)
        {
        // Copies the given references in order with no type check; get casts each element to
        // SimpRep_L01 when read.
        mImpl = new ArrayList(array.length);
        for (int ii = 0; ii < array.length; ii++)
            {
            mImpl.add(array[ii]);
            }
        }

    /**
     *  Default constructor. Same as Seq().
     */
    public SimpRepSeq_L01_i()
        {
        mImpl = new ArrayList();
        }

    /**
     * CIP Type name.
     */
    public String getCipTypeName()
        {
        return "nd_simprep_l01::SimpRepSeq_L01";
        }


	/**
	 *  Private implementation: the elements of the sequence are in a List.
	 */
    private List mImpl = null;
    }
