/*
 * Implements a growable sequence of VMBaseType_L05 backed by a private raw ArrayList. Index
 * failures from that list are rethrown as XInvalidSeqIndex_i, the jxthrowable callers expect.
 * Every method reads or changes the single list made by whichever constructor ran, and create() is
 * just the no-argument constructor. VMCombState_L05_i holds one of these as its list of base
 * types.
 */
package com.lorlevik.prowt.impl.nd.nd_view_mgr_l05;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_view_mgr_l05.VMBaseTypeList_L05;
import com.lorlevik.prowt.nd.nd_view_mgr_l05.VMBaseType_L05;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of VMBaseTypeList_L05.
 * This class implements the Sequence/Array of VMBaseTypeList_L05.
 */
public class VMBaseTypeList_L05_i extends VMBaseTypeList_L05 implements Serializable
{
	/*%
	--------------------------------------------------------------------------------
	Implementation for array size method
	--------------------------------------------------------------------------------
	*/
	public int getarraysize() 
		throws jxthrowable 
	{  
		return mImpl.size();
	}
	
	/*%
	--------------------------------------------------------------------------------
	Implementation for array element accessor.
	--------------------------------------------------------------------------------
	*/
	public VMBaseType_L05 get(int idx) 
		throws jxthrowable
	{ 
		try
		{
			// The unchecked cast throws ClassCastException, not XInvalidSeqIndex_i, if a foreign
			// object was stored through the Object[] constructor.
			return (VMBaseType_L05)mImpl.get(idx);
		}
		catch(IndexOutOfBoundsException x)
		{
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}
	
	/*%
	--------------------------------------------------------------------------------
	Implementation for array element mutator.
	--------------------------------------------------------------------------------
	*/
	public void set(int idx, VMBaseType_L05 value) 
		throws jxthrowable
	{ 
		// Padding with nulls lets set reach past the end. For example, if size is 3, set(5, v)
		// appends nulls at 3, 4 and 5 and then overwrites index 5, so index 4 reads back as null.
		int ii = -1;
		try
		{
			/*% extend array if required */
			for (ii = mImpl.size(); ii <= idx; ++ii)
				mImpl.add(null);
			mImpl.set(idx, value);;
		}
		catch(IndexOutOfBoundsException x)
		{
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}
	
	/*%
	--------------------------------------------------------------------------------
	Implementation for array element removal.
	--------------------------------------------------------------------------------
	*/
	public void removerange(int frominc, int toexcl) 
		throws jxthrowable 
	{
		int ii = -1;
		try
		{
			// Walking from toexcl - 1 down to frominc means earlier removals never shift the
			// indices still to be removed. For example, [a,b,c,d] with removerange(0,2) removes
			// index 1 and then 0, giving [c,d]. An empty range such as (2,2) does nothing.
			for (ii = toexcl - 1; ii >= frominc; --ii)
				mImpl.remove(ii);
		}
		catch(IndexOutOfBoundsException x)
		{
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}
	
	/*%
	--------------------------------------------------------------------------------
	Implementation for array element insertion.
	--------------------------------------------------------------------------------
	*/
	public void insert(int idx, VMBaseType_L05 value) 
		throws jxthrowable
	{ 		
		try
		{
			mImpl.add(idx, value);
		}
		catch(IndexOutOfBoundsException x) 
		{
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}
	
	/*%
	--------------------------------------------------------------------------------
	Implementation for array element insertion.
	--------------------------------------------------------------------------------
	*/
	public void insertseq(int idx, VMBaseTypeList_L05 seq) 
		throws jxthrowable 
	{  
		int ii = -1;
		try
		{
			// When seq is the same implementation, its backing list is inserted with one addAll.
			// Otherwise each element is fetched with get and inserted in turn, so seq must be
			// non-null.
			if (seq instanceof VMBaseTypeList_L05_i)
			{
				mImpl.addAll(idx, ((VMBaseTypeList_L05_i)seq).mImpl);
			}
			else
			{
				final int count = seq.getarraysize();
				// Offsetting by ii keeps seq's order. For example, inserting [p,q] at 0 into [a]
				// gives [p,q,a].
				for (ii = 0; ii < count; ++ii)
					mImpl.add(idx + ii, seq.get(ii));
			}
		}
		catch(IndexOutOfBoundsException x) 
		{
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}
	
	/*%
	--------------------------------------------------------------------------------
	Implementation for static creator
	--------------------------------------------------------------------------------
	*/	
	static public VMBaseTypeList_L05 create()
		throws jxthrowable 
	{ 
		return new VMBaseTypeList_L05_i(); 
	}
	
	public Object[] toArray()
	{
		return mImpl.toArray();
	}
	
	public VMBaseTypeList_L05_i(Object[] array)
	{
		// Presizes the list to the array length and copies each reference, without type checks.
		// array must not be null.
		this.mImpl = new ArrayList(array.length);
		for (int ii = 0; ii < array.length; ++ii)
		{
			mImpl.add(array[ii]);
		}
	}
	
	public VMBaseTypeList_L05_i() 
	{ 
		mImpl = new ArrayList(); 
	}
	public String getCipTypeName()
	{
		return "nd_view_mgr_l05::VMBaseTypeList_L05";
	}
	
	/**
	 * Starts null, and each constructor replaces it with a new ArrayList, so every constructed
	 * instance has a list to work on.
	 */
	private List mImpl = null;
}
