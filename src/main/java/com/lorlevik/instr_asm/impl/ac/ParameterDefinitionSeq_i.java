/*
 * Index-based container of parameter definitions kept in a private ArrayList, created empty by
 * create() or the no-argument constructor, or filled from an Object array in array order. Failures
 * from the list surface as XInvalidSeqIndex_i rather than IndexOutOfBoundsException.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.instr_asm.ac.ParameterDefinition;
import com.lorlevik.instr_asm.ac.ParameterDefinitionSeq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParameterDefinitionSeq_i extends ParameterDefinitionSeq implements Serializable
{
	public int getarraysize() throws jxthrowable
	{
		return mImpl.size();
	}

	public ParameterDefinition get(int idx) throws jxthrowable
	{
		try
		{
			return (ParameterDefinition)mImpl.get(idx);
		}
		catch(IndexOutOfBoundsException x)
		{
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}

	public void set(int idx, ParameterDefinition value) throws jxthrowable
	{
		int ii=-1;
		try
		{
			for(ii = mImpl.size(); ii <= idx; ++ii)
				mImpl.add(null);
			mImpl.set(idx, value);
		}
		catch(IndexOutOfBoundsException x)
		{
			throw new XInvalidSeqIndex_i(this, ii);
		}    
	}

	public void removerange(int frominc, int toexcl) throws jxthrowable
	{
		int ii=-1;
		try
		{
			// Top-down removal avoids shifting the entries still to go: on [p,q,r],
			// removerange(0,2) removes q then p, leaving [r].
			for(ii = toexcl-1; ii >= frominc; --ii)
				mImpl.remove(ii);
		}
		catch(IndexOutOfBoundsException x)
		{
			throw new XInvalidSeqIndex_i(this, ii);
		}    
	}

	public void insert(int idx, ParameterDefinition value) throws jxthrowable
	{
		try
		{
			// A valid idx runs from 0 to the current size; idx equal to the size appends, and
			// anything else is reported with idx.
			mImpl.add(idx, value);
		}
		catch(IndexOutOfBoundsException x)
		{
			throw new XInvalidSeqIndex_i(this, idx);
		}    
	}

	public void insertseq(int idx, ParameterDefinitionSeq seq) throws jxthrowable
	{
		int ii=-1;
		try
		{
			if(seq instanceof ParameterDefinitionSeq_i)
			{
				mImpl.addAll(idx, ((ParameterDefinitionSeq_i)seq).mImpl);
			}
			else
			{
				int count = seq.getarraysize();
				for(ii=0; ii<count; ++ii)
					mImpl.add(idx+ii, seq.get(ii));
			}
		}
		catch(IndexOutOfBoundsException x)
		{
			throw new XInvalidSeqIndex_i(this, ii);
		}    
	}

	public static ParameterDefinitionSeq create() throws jxthrowable
	{
		return new ParameterDefinitionSeq_i();
	}

	private List mImpl = null;

	public java.lang.Object[] toArray()
	{
		return mImpl.toArray();
	}

	/**
	 * Elements are not type-checked when copied from the array; get casts them, so a
	 * non-ParameterDefinition entry fails there with ClassCastException. The array itself is not
	 * kept, so later changes to it do not reach this sequence.
	 */
	public ParameterDefinitionSeq_i(java.lang.Object [] array)
	{
		mImpl = new ArrayList(array.length);
		for(int ii=0; ii<array.length; ++ii)
		{
			mImpl.add(array[ii]);
		}
	}

	public ParameterDefinitionSeq_i()
	{
		mImpl = new ArrayList();
	}
	public String getCipTypeName() { return "ac::ParameterDefinitionSeq"; }
};
