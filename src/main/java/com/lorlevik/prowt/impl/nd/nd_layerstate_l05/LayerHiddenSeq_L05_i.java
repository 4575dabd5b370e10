/*
 * Growable sequence of LayerHiddenItem_L05 values backed by an ArrayList. Reads cast each stored
 * object back to the item type. Writes may extend the list, and every IndexOutOfBoundsException
 * the list raises is rethrown as XInvalidSeqIndex_i naming this sequence and an index.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l05;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerHiddenItem_L05;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerHiddenSeq_L05;

import java.util.ArrayList;

public class LayerHiddenSeq_L05_i extends LayerHiddenSeq_L05
    implements java.io.Serializable
{
    public int getarraysize() throws jxthrowable
    {
        return mImpl.size();
    }

    public LayerHiddenItem_L05 get(int idx) throws jxthrowable
    {
        try
        {
            return (LayerHiddenItem_L05) mImpl.get( idx );
        }
        catch (java.lang.IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, idx);
        }
    }

    public void set(int idx, LayerHiddenItem_L05 value) throws jxthrowable
    {
        int ii=-1;
        try
        {
            // Pads with nulls until idx exists and then stores the value. For example, set(2, v)
            // on an empty sequence yields [null, null, v].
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
            // Walking downward keeps the remaining target indices valid while elements shift left.
            // If frominc is negative, every index above it is already removed by the time
            // remove(-1) fails.
            for ( ii = toexcl - 1; ii >= frominc; -- ii )
                mImpl.remove( ii );
        }
        catch (java.lang.IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public void insert(int idx, LayerHiddenItem_L05 value) throws jxthrowable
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

    public void insertseq(int idx, LayerHiddenSeq_L05 seq) throws jxthrowable
    {
        int ii = -1;
        try 
        {
            // The same-class path copies the other list in one addAll call, and a failure there
            // reports index -1. The interface path inserts the elements one by one at consecutive
            // positions starting at idx, and a failure reports the offset reached.
            if (seq instanceof LayerHiddenSeq_L05_i)
            {
                mImpl.addAll( idx, ((LayerHiddenSeq_L05_i) seq).mImpl );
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

    public static LayerHiddenSeq_L05 create() throws jxthrowable
    {
        return new LayerHiddenSeq_L05_i();
    }

    public Object[] toArray()
    {
        return mImpl.toArray();
    }

    public LayerHiddenSeq_L05_i(Object[] array)
    {
        // Copies the array's references into a new list sized to fit, so later changes to the
        // array do not reach this sequence. Element types are not checked here; a wrong type fails
        // only when get casts it.
        mImpl = new ArrayList(array.length);
        for ( int ii = 0; ii < array.length; ++ ii)
            mImpl.add( array[ii] );
    }

    public LayerHiddenSeq_L05_i()
    {
        mImpl = new ArrayList();
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l05::LayerHiddenSeq_L05";
    }

    private java.util.List mImpl = null;
}
