/*
 * Holds AssemblyComponentInfo_P30 entries in a raw ArrayList, giving size, positional read and
 * write, range removal, insertion and array export. Out-of-range list access is turned into
 * XInvalidSeqIndex_i with this sequence and the offending index.
 */
package com.lorlevik.prowt.impl.nd.assembly_info_p30;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.assembly_info_p30.AssemblyComponentInfoSeq_P30;
import com.lorlevik.prowt.nd.assembly_info_p30.AssemblyComponentInfo_P30;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed sequence of AssemblyComponentInfo_P30 objects.
 */
@SuppressWarnings("rawtypes")
public class AssemblyComponentInfoSeq_P30_i extends AssemblyComponentInfoSeq_P30 implements java.io.Serializable {
	public int getarraysize() throws jxthrowable
	{
		return mImpl.size();
	}

	public AssemblyComponentInfo_P30 get( int idx) throws jxthrowable
	{
		try {
			// The cast assumes only AssemblyComponentInfo_P30 values or null were stored. Null
			// slots come from set padding or from the array constructor.
			return (AssemblyComponentInfo_P30) mImpl.get(idx);
		}
		catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i( this, idx);
		}
	}

	public void set( int idx,  AssemblyComponentInfo_P30 value) throws jxthrowable
	{
		int ii=-1;
		try {
			int size = mImpl.size();
			// Grows the list with null entries until position idx exists, then overwrites it. For
			// example, size 3 and idx 3 adds one null and then replaces it with value. An idx
			// below size adds nothing.
			for (ii=size; ii<=idx; ++ii) {
				mImpl.add(null);
			}
			mImpl.set( idx, value);
		}
		catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i( this, ii);
		}
	}

	public void removerange( int frominc, int toexcl) throws jxthrowable
	{
		int ii=-1;
		try {
			// Deleting from the highest index downward keeps each pending index valid. For
			// example, with frominc 2 and toexcl 5, indices 4, 3 and 2 go in that order. Deletions
			// done before an out-of-range index stay done.
			for (ii=toexcl-1; ii>=frominc; --ii) {
				mImpl.remove(ii);
			}
		}
		catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i( this, ii);
		}
	}

	public void insert( int idx,  AssemblyComponentInfo_P30 value) throws jxthrowable
	{
		try {
			mImpl.add( idx, value);
		}
		catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i( this, idx);
		}
	}

	public void insertseq( int idx,  AssemblyComponentInfoSeq_P30 seq) throws jxthrowable
	{
		int ii=-1;
		try {
			// A list-backed argument is merged with a single addAll at idx. Any other sequence is
			// walked with getarraysize and get, inserting each element just after the previous
			// one.
			if (seq instanceof AssemblyComponentInfoSeq_P30_i) {
				mImpl.addAll( idx, ((AssemblyComponentInfoSeq_P30_i) seq).mImpl);
			}
			else {
				int count = seq.getarraysize();
				for (ii=0; ii<count; ++ii) {
					mImpl.add( idx+ii, seq.get(ii));
				}
			}
		}
		catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i( this, ii);
		}
	}


	public static AssemblyComponentInfoSeq_P30 create() throws jxthrowable
	{
		return new AssemblyComponentInfoSeq_P30_i();
	}

	@Override
	public Object[] toArray()
	{
		return mImpl.toArray();
	}

	public AssemblyComponentInfoSeq_P30_i( Object[] array)
	{
		// Copies each array element into a new list sized to the array, so later changes to the
		// array do not affect this sequence.
		mImpl = new ArrayList( array.length);
		for (int ii=0; ii<array.length; ++ii) {
			mImpl.add( array[ii]);
		}
	}

	public AssemblyComponentInfoSeq_P30_i()
	{
		mImpl = new ArrayList();
	}

	public String getCipTypeName()
	{
		return "assembly_info_p30::AssemblyComponentInfoSeq_P30";
	}

	@SuppressWarnings({ "unchecked" })
	private List mImpl = null;

}
