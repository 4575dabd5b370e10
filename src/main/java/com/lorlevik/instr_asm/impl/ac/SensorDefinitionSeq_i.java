/*
 * Index-addressed, growable sequence of SensorDefinition values kept in a raw ArrayList. Every
 * method works on that list directly and reports out-of-range positions as XInvalidSeqIndex_i,
 * naming this sequence and an index.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.instr_asm.ac.SensorDefinition;
import com.lorlevik.instr_asm.ac.SensorDefinitionSeq;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed sequence of SensorDefinition objects.
 */
@SuppressWarnings("rawtypes")
public class SensorDefinitionSeq_i extends SensorDefinitionSeq implements java.io.Serializable {
	public int getarraysize() throws jxthrowable
	{
		return mImpl.size();
	}

	public SensorDefinition get( int idx) throws jxthrowable
	{
		try {
			return (SensorDefinition) mImpl.get(idx);
		}
		catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i( this, idx);
		}
	}

	public void set( int idx,  SensorDefinition value) throws jxthrowable
	{
		int ii=-1;
		try {
			int size = mImpl.size();
			// Writing beyond the current end first appends nulls up to and including idx. For
			// example, an empty list with idx 1 gets two nulls, then slot 1 is replaced by value
			// and slot 0 stays null.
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
			// Works downward from toexcl-1 so each remove leaves the remaining lower positions
			// where they were. For example, frominc 0 and toexcl 2 removes index 1 and then index
			// 0. If toexcl is not above frominc, nothing changes.
			for (ii=toexcl-1; ii>=frominc; --ii) {
				mImpl.remove(ii);
			}
		}
		catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i( this, ii);
		}
	}

	public void insert( int idx,  SensorDefinition value) throws jxthrowable
	{
		try {
			mImpl.add( idx, value);
		}
		catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i( this, idx);
		}
	}

	public void insertseq( int idx,  SensorDefinitionSeq seq) throws jxthrowable
	{
		int ii=-1;
		try {
			// When both sides are list-backed, the other list is inserted in one addAll. Otherwise
			// each element is fetched with get and placed at idx+ii, so the inserted block keeps
			// the source order.
			if (seq instanceof SensorDefinitionSeq_i) {
				mImpl.addAll( idx, ((SensorDefinitionSeq_i) seq).mImpl);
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


	public static SensorDefinitionSeq create() throws jxthrowable
	{
		return new SensorDefinitionSeq_i();
	}

	@Override
	public Object[] toArray()
	{
		return mImpl.toArray();
	}

	public SensorDefinitionSeq_i( Object[] array)
	{
		mImpl = new ArrayList( array.length);
		for (int ii=0; ii<array.length; ++ii) {
			mImpl.add( array[ii]);
		}
	}

	public SensorDefinitionSeq_i()
	{
		mImpl = new ArrayList();
	}

	public String getCipTypeName()
	{
		return "ac::SensorDefinitionSeq";
	}

	@SuppressWarnings({ "unchecked" })
	private List mImpl = null;

}
