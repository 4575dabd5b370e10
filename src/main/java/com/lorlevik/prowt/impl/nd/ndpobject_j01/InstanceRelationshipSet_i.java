/*
 * Holds an ordered, growable list of GenericInstanceRelationship_J01 records in an ArrayList
 * behind the sequence interface. Every index operation delegates to that list. Each one rethrows
 * IndexOutOfBoundsException as XInvalidSeqIndex_i, carrying this set and an index, so callers only
 * see jxthrowable subtypes.
 */
package com.lorlevik.prowt.impl.nd.ndpobject_j01;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndpobject_j01.GenericInstanceRelationship_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.InstanceRelationshipSet;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Sequence of instance relationships</p>
 */
public class InstanceRelationshipSet_i extends InstanceRelationshipSet implements java.io.Serializable
{
    public int getarraysize()
        throws jxthrowable
    {
        return mImpl.size();
    }
    public GenericInstanceRelationship_J01 get(int idx)
        throws jxthrowable
    {
        try
        {
            return (GenericInstanceRelationship_J01)
                mImpl.get(idx);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(
                this, idx);
        }
    }
    public void set(int idx, GenericInstanceRelationship_J01 value)
        throws jxthrowable
    {
        int ii = -1;
        
        try
        {
            // Pads with nulls so that writing past the end grows the list. With size 0, set(2, r)
            // adds slots 0, 1 and 2, then fills slot 2. A negative idx fails, and the report
            // carries the size.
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
            // Removes top-down so lower indices do not move during the loop. On [a,b,c,d],
            // removerange(2, 4) removes index 3, then index 2, leaving [a,b]. If toexcl exceeds
            // the size, the first removal fails and the report carries toexcl-1.
            for (ii = toexcl - 1; ii >= frominc; ii--)
                mImpl.remove(ii);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(
                this, ii);
        }
    }
    public void insert(int idx, GenericInstanceRelationship_J01 value)
        throws jxthrowable
    {
        try
        {
            // An idx equal to the size appends. A larger or negative idx fails, and the report
            // carries idx.
            mImpl.add(idx, value);
        }
        catch (IndexOutOfBoundsException x)
        {
            throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(
                this, idx);
        }
    }
    public void insertseq(int idx, InstanceRelationshipSet seq)
        throws jxthrowable
    {
        int ii = -1;
        
        try
        {
            if (seq instanceof InstanceRelationshipSet_i)
            {
                // For the same implementation, the other backing list is spliced in with one call,
                // and any error report carries -1.
                mImpl.addAll(idx, ((InstanceRelationshipSet_i) seq).mImpl);
            }
            else
            {
                // Any other implementation is copied element by element, so elements inserted
                // before a failure stay in the list.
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
    public static InstanceRelationshipSet create()
        throws jxthrowable
    {
        return new InstanceRelationshipSet_i();
    }
    public Object[] toArray()
    {
        return mImpl.toArray();
    }
    public InstanceRelationshipSet_i(Object[] array)
    {
        mImpl = new ArrayList(array.length);
        for (int ii = 0; ii < array.length; ii++) mImpl.add(array[ii]);
    }
    public InstanceRelationshipSet_i()
    {
        mImpl = new ArrayList();
    }
    public String getCipTypeName()
    {
        return "ndpobject_j01::InstanceRelationshipSet";
    }
    
    private List mImpl = null;
}
