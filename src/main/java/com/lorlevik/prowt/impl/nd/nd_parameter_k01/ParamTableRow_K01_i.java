/*
 * Holds the ParamTableCell_K01 cells of one row in an ArrayList and implements the
 * ParamTableRow_K01 sequence operations over it. The list does the bounds checks. Any
 * IndexOutOfBoundsException is rethrown as XInvalidSeqIndex_i with this sequence and the index
 * that failed.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableCell_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableRow_K01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParamTableRow_K01_i extends ParamTableRow_K01
    implements Serializable
{
    public int getarraysize()
        throws jxthrowable
    {
        return mImpl.size();
    }

    public ParamTableCell_K01 get(int idx)
        throws jxthrowable
    {
        try
        {
            return (ParamTableCell_K01) mImpl.get(idx);
        }
        catch(IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, idx);
        }
    }

    public void set(int idx, ParamTableCell_K01 value)
        throws jxthrowable
    {
        int ii = -1;
        try
        {
            // An index past the end is allowed because the list is filled with nulls through idx.
            // With 3 cells, set(3, c) appends one null and then replaces it with c.
            for(ii = mImpl.size(); ii <= idx; ++ii)
                mImpl.add(null);
            mImpl.set(idx, value);
        }
        catch(IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public void removerange(int frominc, int toexcl)
        throws jxthrowable
    {
        int ii = -1;
        try
        {
            // Removing in descending order keeps each remaining target index valid. If toexcl is
            // past the end, the first remove fails before anything is removed, and the error names
            // toexcl - 1.
            for(ii = toexcl - 1; ii >= frominc; --ii)
                mImpl.remove(ii);
        }
        catch(IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public void insert(int idx, ParamTableCell_K01 value)
        throws jxthrowable
    {
        try
        {
            mImpl.add(idx, value);
        }
        catch(IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, idx);
        }
    }

    public void insertseq(int idx, ParamTableRow_K01 seq)
        throws jxthrowable
    {
        int ii = -1;
        try
        {
            if(seq instanceof ParamTableRow_K01_i)
            {
                // This branch never sets ii, so a failure here reports -1.
                mImpl.addAll(idx, ((ParamTableRow_K01_i) seq).mImpl);
            }
            else
            {
                int count = seq.getarraysize();
                for(ii = 0; ii < count; ++ii)
                    mImpl.add(idx + ii, seq.get(ii));
            }
        }
        catch(IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public static ParamTableRow_K01 create()
        throws jxthrowable
    {
        return new ParamTableRow_K01_i();
    }

    public Object[] toArray()
    {
        return mImpl.toArray();
    }

    /**
     * Copies the array's elements in order without checking their types; get casts each one to
     * ParamTableCell_K01 when it is read.
     */
    public ParamTableRow_K01_i(Object[] array)
    {
        mImpl = new ArrayList(array.length);
        for(int ii = 0; ii < array.length; ++ii)
            mImpl.add(array[ii]);
    }

    public ParamTableRow_K01_i()
    {
        mImpl = new ArrayList();
    }

    public String getCipTypeName()
    {
        return "nd_parameter_k01::ParamTableRow_K01";
    }

    private List mImpl = null;
}
