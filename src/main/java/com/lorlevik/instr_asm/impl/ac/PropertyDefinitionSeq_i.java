/*
 * Growable, index-addressed sequence of PropertyDefinition values held in a raw ArrayList that
 * every method reads or changes in place. Index failures from the list are rethrown as
 * XInvalidSeqIndex_i, which carries this sequence and an index.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.instr_asm.ac.PropertyDefinition;
import com.lorlevik.instr_asm.ac.PropertyDefinitionSeq;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed sequence of PropertyDefinition objects.
 */
@SuppressWarnings("rawtypes")
public class PropertyDefinitionSeq_i extends PropertyDefinitionSeq implements java.io.Serializable {
	public int getarraysize() throws jxthrowable
	{
		return mImpl.size();
	}

	public PropertyDefinition get( int idx) throws jxthrowable
	{
		try {
			return (PropertyDefinition) mImpl.get(idx);
		}
		catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i( this, idx);
		}
	}

	public void set( int idx,  PropertyDefinition value) throws jxthrowable
	{
		int ii=-1;
		try {
			int size = mImpl.size();
			// Pads with null until the list is idx+1 long, so a write past the end grows it. For
			// example, size 2 and idx 4 adds nulls at 2, 3 and 4, then stores value at 4, and get
			// then returns null for 2 and 3.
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
			// Removes from the top down so the lower indices still to be removed do not shift. For
			// example, frominc 1 and toexcl 4 removes 3, then 2, then 1. An empty or reversed
			// range removes nothing, and entries removed before a failing index stay removed.
			for (ii=toexcl-1; ii>=frominc; --ii) {
				mImpl.remove(ii);
			}
		}
		catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i( this, ii);
		}
	}

	public void insert( int idx,  PropertyDefinition value) throws jxthrowable
	{
		try {
			mImpl.add( idx, value);
		}
		catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i( this, idx);
		}
	}

	public void insertseq( int idx,  PropertyDefinitionSeq seq) throws jxthrowable
	{
		int ii=-1;
		try {
			// Another list-backed sequence is spliced in with one addAll. Any other implementation
			// is copied one element at a time into idx, idx+1 and so on, keeping its order.
			if (seq instanceof PropertyDefinitionSeq_i) {
				mImpl.addAll( idx, ((PropertyDefinitionSeq_i) seq).mImpl);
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


	public static PropertyDefinitionSeq create() throws jxthrowable
	{
		return new PropertyDefinitionSeq_i();
	}

	@Override
	public Object[] toArray()
	{
		return mImpl.toArray();
	}

	public PropertyDefinitionSeq_i( Object[] array)
	{
		mImpl = new ArrayList( array.length);
		for (int ii=0; ii<array.length; ++ii) {
			mImpl.add( array[ii]);
		}
	}

	public PropertyDefinitionSeq_i()
	{
		mImpl = new ArrayList();
	}

	public String getCipTypeName()
	{
		return "ac::PropertyDefinitionSeq";
	}

	@SuppressWarnings({ "unchecked" })
	private List mImpl = null;

}
