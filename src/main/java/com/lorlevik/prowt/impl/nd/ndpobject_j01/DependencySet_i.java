/*
 * Holds an ordered, growable list of Dependency_J01 records in an ArrayList behind the sequence
 * interface. Each index operation delegates to the list. Each one converts
 * IndexOutOfBoundsException into XInvalidSeqIndex_i, carrying this set and an index. New sets come
 * from create(), the no-argument constructor, or the array constructor, which copies the array's
 * references one by one.
 */
package com.lorlevik.prowt.impl.nd.ndpobject_j01;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndpobject_j01.DependencySet;
import com.lorlevik.prowt.nd.ndpobject_j01.Dependency_J01;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Sequence of Dependency_J01</p>
 */
public class DependencySet_i extends DependencySet implements java.io.Serializable
{
    public int getarraysize()
        throws jxthrowable
    {
        return mImpl.size();
    }
    public Dependency_J01 get(int idx)
        throws jxthrowable
    {
        try
        {
            return (Dependency_J01)
                mImpl.get(idx);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(
                this, idx);
        }
    }
    public void set(int idx, Dependency_J01 value)
        throws jxthrowable
    {
        int ii = -1;
        
        try
        {
            // Grows the list with null slots up to idx before storing the value. With size 1,
            // set(3, d) adds slots 1, 2 and 3, then fills slot 3. A negative idx fails, and the
            // report carries the size.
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
            // Removes from toexcl-1 down to frominc so earlier indices stay valid. On [a,b,c],
            // removerange(0, 2) removes index 1, then index 0, leaving [c]. A failure part way
            // keeps the removals already done.
            for (ii = toexcl - 1; ii >= frominc; ii--)
                mImpl.remove(ii);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(
                this, ii);
        }
    }
    public void insert(int idx, Dependency_J01 value)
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
    public void insertseq(int idx, DependencySet seq)
        throws jxthrowable
    {
        int ii = -1;
        
        try
        {
            if (seq instanceof DependencySet_i)
            {
                // For the same implementation, the other backing list is spliced in with one call,
                // and any error report carries -1.
                mImpl.addAll(idx, ((DependencySet_i) seq).mImpl);
            }
            else
            {
                // Any other implementation is copied element by element through its interface, so
                // elements inserted before a failure remain.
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
    public static DependencySet create()
        throws jxthrowable
    {
        return new DependencySet_i();
    }
    public Object[] toArray()
    {
        return mImpl.toArray();
    }
    public DependencySet_i(Object[] array)
    {
        mImpl = new ArrayList(array.length);
        for (int ii = 0; ii < array.length; ii++) mImpl.add(array[ii]);
    }
    public DependencySet_i()
    {
        mImpl = new ArrayList();
    }
    public String getCipTypeName()
    {
        return "ndpobject_j01::DependencySet";
    }
    
    private List mImpl = null;
}
