/*
 * Backs a ParamTableRows_K01 sequence of ParamTableRow_K01 rows with an ArrayList and turns each
 * IndexOutOfBoundsException from indexed access into XInvalidSeqIndex_i. create and the no-arg
 * constructor give an empty sequence. The Object[] constructor and toArray move the elements to
 * and from plain arrays in the same order.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableRow_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableRows_K01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParamTableRows_K01_i extends ParamTableRows_K01
    implements Serializable
{
    public int getarraysize()
        throws jxthrowable
    {
        return mImpl.size();
    }

    public ParamTableRow_K01 get(int idx)
        throws jxthrowable
    {
        try
        {
            return (ParamTableRow_K01) mImpl.get(idx);
        }
        catch(IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, idx);
        }
    }

    public void set(int idx, ParamTableRow_K01 value)
        throws jxthrowable
    {
        int ii = -1;
        try
        {
            // The list grows only when idx is at or past its size. When idx is below the size, the
            // loop does not run and only that element is replaced.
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
            for(ii = toexcl - 1; ii >= frominc; --ii)
                mImpl.remove(ii);
        }
        catch(IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public void insert(int idx, ParamTableRow_K01 value)
        throws jxthrowable
    {
        try
        {
            // idx may equal the size, which appends; any larger index throws.
            mImpl.add(idx, value);
        }
        catch(IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, idx);
        }
    }

    public void insertseq(int idx, ParamTableRows_K01 seq)
        throws jxthrowable
    {
        int ii = -1;
        try
        {
            if(seq instanceof ParamTableRows_K01_i)
            {
                mImpl.addAll(idx, ((ParamTableRows_K01_i) seq).mImpl);
            }
            else
            {
                // Elements are read through the public interface and placed at idx, idx+1, and so
                // on. If the first add fails, nothing is inserted and the error reports 0.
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

    public static ParamTableRows_K01 create()
        throws jxthrowable
    {
        return new ParamTableRows_K01_i();
    }

    public Object[] toArray()
    {
        // Returns a new array holding the same row references, so the list itself cannot be
        // resized through it.
        return mImpl.toArray();
    }

    public ParamTableRows_K01_i(Object[] array)
    {
        mImpl = new ArrayList(array.length);
        for(int ii = 0; ii < array.length; ++ii)
            mImpl.add(array[ii]);
    }

    public ParamTableRows_K01_i()
    {
        mImpl = new ArrayList();
    }

    public String getCipTypeName()
    {
        return "nd_parameter_k01::ParamTableRows_K01";
    }

    private List mImpl = null;
}
