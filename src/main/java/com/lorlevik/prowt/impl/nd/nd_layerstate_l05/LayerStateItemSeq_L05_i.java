/*
 * Growable sequence of LayerStateItem_L05 records backed by an ArrayList, used as the list that
 * LayerStates_L05_i holds. Index operations map directly onto the list, and each
 * IndexOutOfBoundsException becomes XInvalidSeqIndex_i carrying this sequence and the index
 * involved. Reads cast each stored object back to the item type.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l05;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerStateItemSeq_L05;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerStateItem_L05;

import java.util.ArrayList;

public class LayerStateItemSeq_L05_i extends LayerStateItemSeq_L05
    implements java.io.Serializable
{
    public int getarraysize() throws jxthrowable
    {
        return mImpl.size();
    }

    public LayerStateItem_L05 get(int idx) throws jxthrowable
    {
        try
        {
            return (LayerStateItem_L05) mImpl.get( idx );
        }
        catch (java.lang.IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, idx);
        }
    }

    public void set(int idx, LayerStateItem_L05 value) throws jxthrowable
    {
        int ii=-1;
        try
        {
            // Extends the list with nulls until idx is a valid slot. With size 1, set(3, s) adds
            // slots 1, 2 and 3 and then stores s in slot 3.
            for ( ii = mImpl.size(); ii <= idx; ++ ii )
                mImpl.add( null );
            mImpl.set(idx, value);
        }
        catch (java.lang.IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public void removerange(int frominc, int toexcl) throws jxthrowable
    {
        int ii = -1;
        try
        {
            // Removes from the highest index first, so each later removal still hits its original
            // element. removerange(2,2) removes nothing because the loop starts at 1, which is
            // below frominc.
            for ( ii = toexcl - 1; ii >= frominc; -- ii )
                mImpl.remove( ii );
        }
        catch (java.lang.IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public void insert(int idx, LayerStateItem_L05 value) throws jxthrowable
    {
        try
        {
            mImpl.add( idx, value );
        }
        catch (java.lang.IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, idx);
        }
    }

    public void insertseq(int idx, LayerStateItemSeq_L05 seq) throws jxthrowable
    {
        int ii = -1;
        try 
        {
            // The same-class path splices the other backing list in with addAll, and on failure ii
            // is still -1, so the exception carries -1. The interface path places each item at idx
            // plus its offset and reports that offset on failure.
            if (seq instanceof LayerStateItemSeq_L05_i)
            {
                mImpl.addAll( idx, ((LayerStateItemSeq_L05_i) seq).mImpl );
            }
            else
            {
                int count = seq.getarraysize();
                for ( ii = 0; ii < count; ++ ii )
                    mImpl.add( idx + ii, seq.get( ii ) );
            }
        }
        catch (java.lang.IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public static LayerStateItemSeq_L05 create() throws jxthrowable
    {
        return new LayerStateItemSeq_L05_i();
    }

    public Object[] toArray()
    {
        return mImpl.toArray();
    }

    public LayerStateItemSeq_L05_i(Object[] array)
    {
        // Fills a new list presized to the array's length with the array's references, so the
        // sequence does not share storage with the array.
        mImpl = new ArrayList(array.length);
        for ( int ii = 0; ii < array.length; ++ ii)
            mImpl.add( array[ii] );
    }

    public LayerStateItemSeq_L05_i()
    {
        mImpl = new ArrayList();
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l05::LayerStateItemSeq_L05";
    }

    private java.util.List mImpl = null;
}
