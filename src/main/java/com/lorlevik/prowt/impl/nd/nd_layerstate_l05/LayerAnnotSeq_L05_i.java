/*
 * Growable sequence of LayerAnnotItem_L05 values held in an ArrayList, supporting index-based get,
 * set, insert, range removal and bulk insert. Each IndexOutOfBoundsException from the list is
 * rethrown as XInvalidSeqIndex_i carrying this sequence and an index, so callers see one exception
 * type through jxthrowable. Elements are stored untyped and cast back on get.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l05;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerAnnotItem_L05;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerAnnotSeq_L05;

import java.util.ArrayList;

public class LayerAnnotSeq_L05_i extends LayerAnnotSeq_L05
    implements java.io.Serializable
{
    public int getarraysize() throws jxthrowable
    {
        return mImpl.size();
    }

    public LayerAnnotItem_L05 get(int idx) throws jxthrowable
    {
        try
        {
            return (LayerAnnotItem_L05) mImpl.get( idx );
        }
        catch (java.lang.IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, idx);
        }
    }

    public void set(int idx, LayerAnnotItem_L05 value) throws jxthrowable
    {
        int ii=-1;
        try
        {
            // Writing past the end first grows the list with null slots. On a list of size 2,
            // set(4, v) appends nulls at 2, 3 and 4 and then replaces slot 4, so slots 2 and 3
            // stay null.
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
            // Removes from the top index down, so no removal shifts an index still waiting to be
            // removed. With [a,b,c,d], removerange(1,3) drops index 2 and then index 1, leaving
            // [a,d]. An empty or reversed range removes nothing.
            for ( ii = toexcl - 1; ii >= frominc; -- ii )
                mImpl.remove( ii );
        }
        catch (java.lang.IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public void insert(int idx, LayerAnnotItem_L05 value) throws jxthrowable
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

    public void insertseq(int idx, LayerAnnotSeq_L05 seq) throws jxthrowable
    {
        int ii = -1;
        try 
        {
            // When the argument is also this class, its backing list is spliced in with one
            // addAll. Otherwise each element is fetched through the interface and placed at idx,
            // idx+1 and so on, keeping its order.
            if (seq instanceof LayerAnnotSeq_L05_i)
            {
                mImpl.addAll( idx, ((LayerAnnotSeq_L05_i) seq).mImpl );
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

    public static LayerAnnotSeq_L05 create() throws jxthrowable
    {
        return new LayerAnnotSeq_L05_i();
    }

    public Object[] toArray()
    {
        return mImpl.toArray();
    }

    public LayerAnnotSeq_L05_i(Object[] array)
    {
        mImpl = new ArrayList(array.length);
        for ( int ii = 0; ii < array.length; ++ ii)
            mImpl.add( array[ii] );
    }

    public LayerAnnotSeq_L05_i()
    {
        mImpl = new ArrayList();
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l05::LayerAnnotSeq_L05";
    }

    private java.util.List mImpl = null;
}
