/*
 * Growable sequence of int values kept as boxed Integer objects in an ArrayList. get unboxes,
 * while set, insert and insertseq box, so toArray returns Integer objects rather than ints. Index
 * errors from the list are rethrown as XInvalidSeqIndex_i with this sequence and an index.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l05;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerIdtab_L05;

import java.util.ArrayList;

public class LayerIdtab_L05_i extends LayerIdtab_L05
    implements java.io.Serializable
{
    public int getarraysize() throws jxthrowable
    {
        return mImpl.size();
    }

    public int get(int idx) throws jxthrowable
    {
        try
        {
            // Casts the stored object to Integer and unboxes it. An index outside 0 to size-1
            // becomes XInvalidSeqIndex_i.
            return ((Integer) mImpl.get( idx )).intValue();
        }
        catch (java.lang.IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, idx);
        }
    }

    public void set(int idx, int value) throws jxthrowable
    {
        int ii=-1;
        try
        {
            // Grows with null slots up to idx before storing. For example, set(3, 7) on an empty
            // table leaves slots 0 to 2 null and puts 7 in slot 3.
            for ( ii = mImpl.size(); ii <= idx; ++ ii )
                mImpl.add( null );
            mImpl.set(idx, new Integer( value ) );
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
            // Removes indices from toexcl-1 down to frominc, so shifting never moves a pending
            // index. On [5,6,7,8], removerange(0,2) yields [7,8].
            for ( ii = toexcl - 1; ii >= frominc; -- ii )
                mImpl.remove( ii );
        }
        catch (java.lang.IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public void insert(int idx, int value) throws jxthrowable
    {
        try
        {
            mImpl.add( idx, new Integer( value ) );
        }
        catch (java.lang.IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, idx);
        }
    }

    public void insertseq(int idx, LayerIdtab_L05 seq) throws jxthrowable
    {
        int ii = -1;
        try 
        {
            // A table of the same class already holds Integer objects, so they are added as they
            // are. Any other implementation is read one int at a time and each value is boxed
            // before insertion.
            if (seq instanceof LayerIdtab_L05_i)
            {
                mImpl.addAll( idx, ((LayerIdtab_L05_i) seq).mImpl );
            }
            else
            {
                int count = seq.getarraysize();
                for ( ii = 0; ii < count; ++ ii )
                    mImpl.add( idx + ii, new Integer( seq.get( ii ) ) );
            }
        }
        catch (java.lang.IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public static LayerIdtab_L05 create() throws jxthrowable
    {
        return new LayerIdtab_L05_i();
    }

    public Object[] toArray()
    {
        return mImpl.toArray();
    }

    public LayerIdtab_L05_i(Object[] array)
    {
        // Adds the array's elements as they are, so get only succeeds on entries that are Integer
        // objects.
        mImpl = new ArrayList(array.length);
        for ( int ii = 0; ii < array.length; ++ ii)
            mImpl.add( array[ii] );
    }

    public LayerIdtab_L05_i()
    {
        mImpl = new ArrayList();
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l05::LayerIdtab_L05";
    }

    private java.util.List mImpl = null;
}
