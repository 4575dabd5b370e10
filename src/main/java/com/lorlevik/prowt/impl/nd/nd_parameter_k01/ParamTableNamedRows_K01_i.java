/*
 * Keeps an ordered, growable list of ParamTableNamedRow_K01 elements in an ArrayList behind the
 * index-based ParamTableNamedRows_K01 API. Each index method lets the list check bounds and
 * rethrows IndexOutOfBoundsException as XInvalidSeqIndex_i, carrying this sequence and an index.
 * set, insert, insertseq and removerange all add, remove or shift positions, so indexes a caller
 * holds may no longer be valid.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableNamedRow_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableNamedRows_K01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParamTableNamedRows_K01_i extends ParamTableNamedRows_K01
    implements Serializable
{
    public int getarraysize()
        throws jxthrowable
    {
        return mImpl.size();
    }

    public ParamTableNamedRow_K01 get(int idx)
        throws jxthrowable
    {
        try
        {
            return (ParamTableNamedRow_K01) mImpl.get(idx);
        }
        catch(IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, idx);
        }
    }

    public void set(int idx, ParamTableNamedRow_K01 value)
        throws jxthrowable
    {
        int ii = -1;
        try
        {
            // Pads with nulls so that idx becomes valid: with size 2, set(4, v) adds nulls at 2, 3
            // and 4, then overwrites index 4. A negative idx skips the loop and fails in set, and
            // the error then reports ii, which equals the size.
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
            // Removing from the top down keeps the lower indices in place; for [a,b,c,d],
            // removerange(1,3) drops c and then b, leaving [a,d]. An empty range does nothing.
            for(ii = toexcl - 1; ii >= frominc; --ii)
                mImpl.remove(ii);
        }
        catch(IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public void insert(int idx, ParamTableNamedRow_K01 value)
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

    public void insertseq(int idx, ParamTableNamedRows_K01 seq)
        throws jxthrowable
    {
        int ii = -1;
        try
        {
            // A sequence of this same class is copied in one addAll from its private list. Any
            // other sequence is read element by element, so element i lands at idx + i.
            if(seq instanceof ParamTableNamedRows_K01_i)
            {
                mImpl.addAll(idx, ((ParamTableNamedRows_K01_i) seq).mImpl);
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

    public static ParamTableNamedRows_K01 create()
        throws jxthrowable
    {
        return new ParamTableNamedRows_K01_i();
    }

    public Object[] toArray()
    {
        return mImpl.toArray();
    }

    public ParamTableNamedRows_K01_i(Object[] array)
    {
        mImpl = new ArrayList(array.length);
        for(int ii = 0; ii < array.length; ++ii)
            mImpl.add(array[ii]);
    }

    public ParamTableNamedRows_K01_i()
    {
        mImpl = new ArrayList();
    }

    public String getCipTypeName()
    {
        return "nd_parameter_k01::ParamTableNamedRows_K01";
    }

    private List mImpl = null;
}
