/*
 * Growable list of Dependency_L01 elements backed by a private untyped List. It offers index-based
 * get, set, insert, range removal and insertion of a whole sequence. Index errors from the list
 * surface as XInvalidSeqIndex_i, a jxthrowable carrying this sequence and an index. toArray and
 * the Object array constructor convert to and from plain arrays.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndmoddeps_l01.DependencySet_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.Dependency_L01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DependencySet_L01_i extends DependencySet_L01 implements Serializable
{
    public int getarraysize() throws jxthrowable
    {
        return mImpl.size();
    }

    public Dependency_L01 get(int idx) throws jxthrowable
    {
        try
        {
           // Elements are stored untyped and cast on read; an index outside 0 to size minus 1 is
           // reported with that index.
           return (Dependency_L01)mImpl.get( idx );
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i( this, idx );
        }
    }

    public void set(int idx, Dependency_L01 arg) throws jxthrowable
    {
        int ii = -1;
        try
        {
            int size = mImpl.size();
            // Pads with nulls so a high index never fails: with size 2 and idx 4, nulls fill slots
            // 2, 3 and 4, then slot 4 becomes arg. A negative idx skips the loop and fails in set,
            // reported with ii, which is then the size.
            for (ii = size; ii <= idx; ++ii)
            {
                mImpl.add( null );
            }
            mImpl.set( idx, arg );
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i( this, ii );
        }
    }

    public void removerange(int frominc, int toexcl) throws jxthrowable
    {
        int ii = -1;
        try
        {
            // Removes from the highest index down, so no removal shifts a position still due;
            // frominc 1 and toexcl 4 removes 3, then 2, then 1. When toexcl is not above frominc
            // nothing is removed.
            for (ii = toexcl-1 ; ii >= frominc ; --ii)
            {
                mImpl.remove( ii );
            }
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i( this, ii );
        }
    }

    public void insert(int idx, Dependency_L01 arg) throws jxthrowable
    {
        try
        {
           mImpl.add( idx, arg );
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i( this, idx );
        }
    }

    public void insertseq(int idx, DependencySet_L01 arg) throws jxthrowable
    {
        int ii = -1;
        try
        {
            // Same implementation: the backing list is copied in one addAll, and an index error
            // there is reported with -1.
            if (arg instanceof DependencySet_L01_i)
            {
                mImpl.addAll( idx, ((DependencySet_L01_i)arg).mImpl );
            }
            else
            {
                // Elements of any other sequence are fetched one at a time and inserted at idx,
                // idx+1 and onward, which keeps their order.
                int count = arg.getarraysize();
                for (ii = 0 ; ii < count ; ++ii)
                {
                    mImpl.add( idx+ii, arg.get(ii) );
                }
            }
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new XInvalidSeqIndex_i( this, ii );
        }
    }

    public static DependencySet_L01 create() throws jxthrowable
    { return new DependencySet_L01_i(); }

    public Object[] toArray()
    { return mImpl.toArray(); }

    /**
     * Copies each element into a list presized to the array length; the elements are not checked
     * against Dependency_L01 here.
     */
    public DependencySet_L01_i(Object[] arr)
    {
        mImpl = new ArrayList( arr.length );
        for (int ii = 0 ; ii < arr.length ; ++ii)
        {
            mImpl.add( arr[ii] );
        }
    }

    public DependencySet_L01_i()
    { mImpl =  new ArrayList(); }

    public String getCipTypeName()
    { return "ndmoddeps_l01::DependencySet_L01";  }

    /**
     * The field initializer runs before each constructor body, so the ArrayList assigned in the
     * constructor replaces this null.
     */
    private List mImpl = null;
}
