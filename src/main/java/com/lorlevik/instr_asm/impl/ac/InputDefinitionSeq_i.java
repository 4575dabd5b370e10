/*
 * Growable list of input definitions backed by an ArrayList, with each index error from that list
 * rethrown as XInvalidSeqIndex_i naming this sequence. set pads with nulls so it can write past
 * the end, removerange deletes from the top down, and insertseq copies the other list wholesale
 * when it is the same class or element by element otherwise.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.instr_asm.ac.InputDefinition;
import com.lorlevik.instr_asm.ac.InputDefinitionSeq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InputDefinitionSeq_i extends InputDefinitionSeq implements Serializable
{
	public int getarraysize() throws jxthrowable
	{
		return mImpl.size();
	}

	public InputDefinition get(int idx) throws jxthrowable
	{
		try
		{
			return (InputDefinition)mImpl.get(idx);
		}
		catch(IndexOutOfBoundsException x)
		{
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}

	public void set(int idx, InputDefinition value) throws jxthrowable
	{
		int ii=-1;
		try
		{
			// With 2 elements, set(5, v) appends nulls at 2 through 5 and then overwrites slot 5,
			// so the size becomes 6.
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
			// Going downward keeps the lower indexes still to be removed in place: on [a,b,c,d],
			// removerange(1,3) deletes c then b, leaving [a,d]; if frominc is not below toexcl
			// nothing is removed.
			for(ii = toexcl-1; ii >= frominc; --ii)
				mImpl.remove(ii);
		}
		catch(IndexOutOfBoundsException x)
		{
			throw new XInvalidSeqIndex_i(this, ii);
		}    
	}

	public void insert(int idx, InputDefinition value) throws jxthrowable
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

	public void insertseq(int idx, InputDefinitionSeq seq) throws jxthrowable
	{
		int ii=-1;
		try
		{
			if(seq instanceof InputDefinitionSeq_i)
			{
				mImpl.addAll(idx, ((InputDefinitionSeq_i)seq).mImpl);
			}
			else
			{
				int count = seq.getarraysize();
				// Adding at idx+ii keeps the inserted order: [a,b] plus [x,y] at index 1 gives
				// [a,x,y,b].
				for(ii=0; ii<count; ++ii)
					mImpl.add(idx+ii, seq.get(ii));
			}
		}
		catch(IndexOutOfBoundsException x)
		{
			throw new XInvalidSeqIndex_i(this, ii);
		}    
	}

	public static InputDefinitionSeq create() throws jxthrowable
	{
		return new InputDefinitionSeq_i();
	}

	private List mImpl = null;

	public java.lang.Object[] toArray()
	{
		return mImpl.toArray();
	}

	public InputDefinitionSeq_i(java.lang.Object [] array)
	{
		mImpl = new ArrayList(array.length);
		for(int ii=0; ii<array.length; ++ii)
		{
			mImpl.add(array[ii]);
		}
	}

	public InputDefinitionSeq_i()
	{
		mImpl = new ArrayList();
	}
	public String getCipTypeName() { return "ac::InputDefinitionSeq"; }
};
