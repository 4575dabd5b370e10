/*
 * Implements the RefOnlyStateRuleArray_L01 sequence over a private raw ArrayList of
 * RefOnlyStateRule_L01 elements, turning each IndexOutOfBoundsException from the list into an
 * XInvalidSeqIndex_i. set grows the list as needed, while insert, insertseq and removerange shift
 * the later elements.
 */
package com.lorlevik.prowt.impl.nd.nd_refonly_state_l01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.prowt.nd.nd_refonly_state_l01.RefOnlyStateRuleArray_L01;
import com.lorlevik.prowt.nd.nd_refonly_state_l01.RefOnlyStateRule_L01;

import java.util.List;

public class RefOnlyStateRuleArray_L01_i extends RefOnlyStateRuleArray_L01
    implements java.io.Serializable
{
    public int getarraysize()
        throws com.lorlevik.cipjava.jxthrowable
    {
        return mImpl.size();
    }

    public RefOnlyStateRule_L01 get(int idx)
        throws com.lorlevik.cipjava.jxthrowable
    {
        try
        {
            return (RefOnlyStateRule_L01)mImpl.get(idx);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i (this, idx);
        }
    }

    /**
     * Writing past the end first appends nulls: with size 2, set(4, v) adds nulls at 2, 3 and 4
     * and then replaces index 4, so size becomes 5 and indexes 2 and 3 hold null. A negative idx
     * skips the loop and fails on the set call.
     */
    public void set(int idx, RefOnlyStateRule_L01 value)
        throws com.lorlevik.cipjava.jxthrowable
    {
        int ii = -1;
        try
        {
            // pad with nulls so that idx becomes a valid position
            for(ii=mImpl.size(); ii<=idx; ++ii)
            {
                mImpl.add(null);
            }
            mImpl.set(idx, value);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public void removerange(int frominc, int toexcl)
        throws com.lorlevik.cipjava.jxthrowable
    {
        int ii = -1;
        try
        {
            // Removing from the top down keeps the remaining indexes valid as the list shrinks: on
            // [a,b,c,d,e], removerange(1,3) removes index 2 then 1, leaving [a,d,e]. An empty or
            // reversed range removes nothing, and a toexcl past the end fails before any removal.
            for(ii=toexcl-1; ii>=frominc; --ii)
            {
                mImpl.remove(ii);
            }
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public void insert(int idx, RefOnlyStateRule_L01 value)
        throws com.lorlevik.cipjava.jxthrowable
    {
        try
        {
            // idx may run from 0 to the current size; idx equal to the size appends.
            mImpl.add(idx, value);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, idx);
        }
    }

    public void insertseq(int idx, RefOnlyStateRuleArray_L01 seq)
        throws com.lorlevik.cipjava.jxthrowable
    {
        int ii=-1;
        try
        {
            // Another instance of this class is copied straight from its backing list; any other
            // implementation is read one element at a time through getarraysize and get, each
            // placed at idx plus its position so the inserted order is kept.
            if (seq instanceof RefOnlyStateRuleArray_L01_i)
            {
                mImpl.addAll(idx,((RefOnlyStateRuleArray_L01_i)seq).mImpl);
            }
            else
            {
                int count = seq.getarraysize();
                for (ii=0; ii<count; ++ii)
                {
                    mImpl.add(idx+ii, seq.get(ii));
                }
            }
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public static RefOnlyStateRuleArray_L01 create()
        throws com.lorlevik.cipjava.jxthrowable
    {
        return new RefOnlyStateRuleArray_L01_i ();
    }

    public java.lang.Object[] toArray()
    {
        return mImpl.toArray();
    }

    public RefOnlyStateRuleArray_L01_i(java.lang.Object[] array)
    {
        mImpl = new java.util.ArrayList(array.length);
        for (int ii = 0; ii < array.length; ++ii)
        {
            mImpl.add(array[ii]);
        }
    }

    public RefOnlyStateRuleArray_L01_i ()
    {
        mImpl = new java.util.ArrayList();
    }

    public String getCipTypeName()
    {
        return "nd_refonly_state_l01::RefOnlyStateRuleArray_L01";
    }

    private List mImpl = null;
}
