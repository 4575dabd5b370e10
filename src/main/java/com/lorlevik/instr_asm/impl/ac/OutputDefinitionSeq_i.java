/*
 * Resizable sequence of output definitions over an ArrayList; each index method catches the list's
 * IndexOutOfBoundsException and throws XInvalidSeqIndex_i with this sequence and an index instead.
 * Elements are stored as Object and cast on get, so a padded slot reads back as null.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.instr_asm.ac.OutputDefinition;
import com.lorlevik.instr_asm.ac.OutputDefinitionSeq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OutputDefinitionSeq_i extends OutputDefinitionSeq implements Serializable
{
	public int getarraysize() throws jxthrowable
	{
		return mImpl.size();
	}

	public OutputDefinition get(int idx) throws jxthrowable
	{
		try
		{
			return (OutputDefinition)mImpl.get(idx);
		}
		catch(IndexOutOfBoundsException x)
		{
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}

	public void set(int idx, OutputDefinition value) throws jxthrowable
	{
		int ii=-1;
		try
		{
			// The padding loop runs only when idx is at or past the end, adding nulls up to and
			// including idx so the following set has a slot; starting empty, set(2, v) gives
			// [null, null, v].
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
			for(ii = toexcl-1; ii >= frominc; --ii)
				mImpl.remove(ii);
		}
		catch(IndexOutOfBoundsException x)
		{
			throw new XInvalidSeqIndex_i(this, ii);
		}    
	}

	public void insert(int idx, OutputDefinition value) throws jxthrowable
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

	public void insertseq(int idx, OutputDefinitionSeq seq) throws jxthrowable
	{
		int ii=-1;
		try
		{
			if(seq instanceof OutputDefinitionSeq_i)
			{
				// The same-class path copies the other backing list in one addAll, which inserts
				// nothing if idx is out of range; the other branch reads through the public
				// getarraysize and get.
				mImpl.addAll(idx, ((OutputDefinitionSeq_i)seq).mImpl);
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

	public static OutputDefinitionSeq create() throws jxthrowable
	{
		return new OutputDefinitionSeq_i();
	}

	private List mImpl = null;

	public java.lang.Object[] toArray()
	{
		return mImpl.toArray();
	}

	public OutputDefinitionSeq_i(java.lang.Object [] array)
	{
		mImpl = new ArrayList(array.length);
		for(int ii=0; ii<array.length; ++ii)
		{
			mImpl.add(array[ii]);
		}
	}

	public OutputDefinitionSeq_i()
	{
		mImpl = new ArrayList();
	}
	public String getCipTypeName() { return "ac::OutputDefinitionSeq"; }
};
