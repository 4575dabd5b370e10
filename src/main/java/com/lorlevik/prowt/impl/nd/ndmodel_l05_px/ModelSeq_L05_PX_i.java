/*
 * Holds an ordered, growable list of Model_L05_PX values in an ArrayList and exposes it through
 * the sequence interface. Every index operation delegates to that list. Each one rethrows
 * IndexOutOfBoundsException as XInvalidSeqIndex_i, carrying this sequence and an index, so callers
 * only see jxthrowable subtypes.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_l05_px;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndmodel_l05_px.ModelSeq_L05_PX;
import com.lorlevik.prowt.nd.ndmodel_l05_px.Model_L05_PX;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Sequence of Model_L05_PX</p>
 */
public class ModelSeq_L05_PX_i extends ModelSeq_L05_PX implements java.io.Serializable
{
    public int getarraysize()
        throws jxthrowable
    {
        return mImpl.size();
    }
    public Model_L05_PX get(int idx)
        throws jxthrowable
    {
        try
        {
            return (Model_L05_PX)
                mImpl.get(idx);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(
                this, idx);
        }
    }
    public void set(int idx, Model_L05_PX value)
        throws jxthrowable
    {
        int ii = -1;
        
        try
        {
            // Pads with nulls so that an index past the end grows the list. With size 2, set(4, v)
            // appends slots 2, 3 and 4, then fills slot 4. A negative idx skips the loop and fails
            // in set, reporting ii, which then equals the size.
            for (ii = mImpl.size(); ii <= idx; ii++)
                mImpl.add(null);
            mImpl.set(idx, value);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(
                this, ii);
        }
    }
    public void removerange(int frominc, int toexcl)
        throws jxthrowable
    {
        int ii = -1;
        
        try
        {
            // Walks downward so that removals do not shift indices still to be removed. On
            // [a,b,c,d], removerange(1, 3) removes index 2, then index 1, leaving [a,d]. An empty
            // or reversed range removes nothing.
            for (ii = toexcl - 1; ii >= frominc; ii--)
                mImpl.remove(ii);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(
                this, ii);
        }
    }
    public void insert(int idx, Model_L05_PX value)
        throws jxthrowable
    {
        try
        {
            mImpl.add(idx, value);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(
                this, idx);
        }
    }
    public void insertseq(int idx, ModelSeq_L05_PX seq)
        throws jxthrowable
    {
        int ii = -1;
        
        try
        {
            if (seq instanceof ModelSeq_L05_PX_i)
            {
                // When the other sequence is the same implementation, its backing list is spliced
                // in with one call, and ii stays -1 for any error report.
                mImpl.addAll(idx, ((ModelSeq_L05_PX_i) seq).mImpl);
            }
            else
            {
                // Other implementations are read element by element, so a failure part way keeps
                // the elements already inserted.
                int count = seq.getarraysize();
                for (ii = 0; ii < count; ii++)
                    mImpl.add(idx + ii,
                        seq.get(ii));
            }
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(
                this, ii);
        }
    }
    public static ModelSeq_L05_PX create()
        throws jxthrowable
    {
        return new ModelSeq_L05_PX_i();
    }
    public Object[] toArray()
    {
        return mImpl.toArray();
    }
    public ModelSeq_L05_PX_i(Object[] array)
    {
        mImpl = new ArrayList(array.length);
        for (int ii = 0; ii < array.length; ii++) mImpl.add(array[ii]);
    }
    public ModelSeq_L05_PX_i()
    {
        mImpl = new ArrayList();
    }
    public String getCipTypeName()
    {
        return "ndmodel_l05_px::ModelSeq_L05_PX";
    }
    
    private List mImpl = null;
}
