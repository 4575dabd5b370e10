/*
 * Implements a growable sequence of Dependency_J03 on top of an ArrayList. Every method that takes
 * an index turns a list IndexOutOfBoundsException into XInvalidSeqIndex_i, which carries this set
 * and an index. The set, insert and removerange methods change the list in place. insertseq copies
 * the backing list directly when the source is the same class, and otherwise reads the source
 * element by element. The list holds raw Objects, so get casts on the way out.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_j03;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndmoddeps_j03.DependencySet_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.Dependency_J03;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DependencySet_J03_i extends DependencySet_J03 implements Serializable
{
    public int getarraysize()
        throws jxthrowable
    {
        return mImpl.size();
    }
    
    /**
     * Casts to Dependency_J03, so an element that is not a Dependency_J03 fails here with
     * ClassCastException rather than at insert time. A null slot comes back as null.
     */
    public Dependency_J03 get(int idx)
        throws jxthrowable
    {
        try { return (Dependency_J03) mImpl.get(idx); }
        catch(IndexOutOfBoundsException x)
        { throw new XInvalidSeqIndex_i(this,idx); }
    }

    public void set(int idx,Dependency_J03 value)
        throws jxthrowable
    {
		// ii is declared outside the try so the catch can report the index reached when the
		// failure happened.
		int ii = -1;
        try
        {
			end: {
				int size = mImpl.size();
				// Grows the list with null slots up to idx. For example, size 2 and idx 4 adds
				// nulls at 2, 3 and 4, making size 5, and the next line then replaces slot 4. If
				// idx is already below the size, nothing is added.
				for (ii = size; ii<=idx; ++ii)
					mImpl.add(null);
			}
            mImpl.set(idx,value);
        }
        catch(IndexOutOfBoundsException x)
        { throw new XInvalidSeqIndex_i(this,ii); }
    }

    public void removerange
	    (
		    int frominc,
		    int toexcl
	    ) throws jxthrowable
    {
		int ii = -1;
        try
        {
			// Removes from the top down, so each earlier index still points at its original
			// element. For example, removing 1 to 3 from [a,b,c,d] takes index 2 and then 1,
			// leaving [a,d]. If toexcl is past the end, the first remove throws before anything is
			// removed.
			end: for (ii = toexcl - 1; ii>=frominc; --ii)
                mImpl.remove(ii);
        }
        catch(IndexOutOfBoundsException x)
        { throw new XInvalidSeqIndex_i(this,ii); }
    }

    public void insert(int idx,Dependency_J03 value)
        throws jxthrowable
    {
        // The list's add shifts later elements up by one. An idx equal to the size appends, and
        // anything above the size raises XInvalidSeqIndex_i.
        try { mImpl.add(idx,value); }
        catch(IndexOutOfBoundsException x)
        { throw new XInvalidSeqIndex_i(this,idx); }
    }

    public void insertseq(int idx, DependencySet_J03 seq)
        throws jxthrowable
    {
		int ii = -1;
        try
        {
            // When the source is the same class, addAll reads its backing list directly. If that
            // path fails, ii is still -1 in the reported exception.
            if (seq instanceof DependencySet_J03_i)
                mImpl.addAll(idx,((DependencySet_J03_i) seq).mImpl);
            else
            {
                end: {
                    int count = seq.getarraysize();
                    // Places each source element at idx plus its own position, which keeps the
                    // source order intact.
                    for (ii = 0; ii<count; ++ii)
						mImpl.add(idx + ii,seq.get(ii));
                }
            }
        }
        catch(IndexOutOfBoundsException x)
        { throw new XInvalidSeqIndex_i(this,ii); }
    }

    public static DependencySet_J03 create()
        throws jxthrowable
    {
        return new DependencySet_J03_i();
    }

    public Object[] toArray()
    {
        return mImpl.toArray();
    }

    public DependencySet_J03_i(Object[] array)
    {
        // Copies the array elements into a new list, so later changes to the array do not affect
        // the set.
        mImpl = new ArrayList(array.length);
        {
			end: for (int ii = 0; ii<array.length; ++ii)
				mImpl.add(array[ii]);
        }
    }

    public DependencySet_J03_i()
    {
        mImpl = new ArrayList();
    }

	public String getCipTypeName()
	{
		return "ndmoddeps_j03::DependencySet_J03";
	}

    private List mImpl = null;
}
