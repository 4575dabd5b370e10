/*
 * Keeps an ordered list of space map entries in a raw ArrayList and exposes it through the
 * sequence API: index-based get, set, insert, bulk insert and range removal. Every
 * IndexOutOfBoundsException from the list is caught and rethrown as XInvalidSeqIndex_i, and get
 * casts each stored element back to the entry type.
 */
package com.lorlevik.prowt.impl.nd.ndcreoid_l05;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndcreoid_l05.CreoIdSpaceMapEntrySeq_L05;
import com.lorlevik.prowt.nd.ndcreoid_l05.CreoIdSpaceMapEntry_L05;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreoIdSpaceMapEntrySeq_L05_i extends CreoIdSpaceMapEntrySeq_L05 implements Serializable
{
	@Override
	public int getarraysize() throws jxthrowable
	{
		return mImpl.size();
	}

	@Override
	public CreoIdSpaceMapEntry_L05 get(int idx) throws jxthrowable
	{
		try {
			return (CreoIdSpaceMapEntry_L05) mImpl.get( idx );
		}
		catch( IndexOutOfBoundsException x ){
			throw new XInvalidSeqIndex_i( this, idx );
		}
	}

	@Override
	public void set(int idx, CreoIdSpaceMapEntry_L05 value) throws jxthrowable
	{
		int ii=-1;
		try {
			int size=mImpl.size();
			// Pads with nulls so set can grow the list: with size 3 and idx 5, nulls go in at 3, 4
			// and 5, then index 5 is overwritten, leaving indices 3 and 4 null.
			for( ii=size; ii <= idx; ++ii ){
				mImpl.add( null );
			}
			mImpl.set( idx, value );
		}
		catch( IndexOutOfBoundsException x ){
			throw new XInvalidSeqIndex_i( this, ii );
		}
	}

	@Override
	public void removerange(int frominc, int toexcl) throws jxthrowable
	{
		int ii=-1;
		try {
			// Removes from the top down so lower indices do not shift before they are deleted;
			// removerange(1, 3) on five elements removes index 2, then 1. An out-of-range bound
			// fails only after any higher removals are already done.
			for( ii=toexcl-1; ii >= frominc; --ii ){
				mImpl.remove( ii );
			}
		}
		catch( IndexOutOfBoundsException x ){
			throw new XInvalidSeqIndex_i( this, ii );
		}
	}

	@Override
	public void insert(int idx, CreoIdSpaceMapEntry_L05 value) throws jxthrowable
	{
		try {
			mImpl.add( idx, value );
		}
		catch( IndexOutOfBoundsException x ){
			throw new XInvalidSeqIndex_i( this, idx );
		}
	}

	@Override
	public void insertseq(int idx, CreoIdSpaceMapEntrySeq_L05 seq) throws jxthrowable
	{
		int ii=-1;
		try {
			// Another instance of this class is copied in one addAll from its backing list; other
			// implementations are read element by element into idx, idx+1 and so on, keeping their
			// order.
			if( seq instanceof CreoIdSpaceMapEntrySeq_L05_i ){
				mImpl.addAll( idx, ((CreoIdSpaceMapEntrySeq_L05_i) seq).mImpl );
			}
			else {
				int count=seq.getarraysize();
				for( ii=0; ii < count; ++ii ){
					mImpl.add( idx+ii, seq.get( ii ) );
				}
			}
		}
		catch( IndexOutOfBoundsException x ){
			throw new XInvalidSeqIndex_i( this, ii );
		}
	}

	public static CreoIdSpaceMapEntrySeq_L05 create() throws jxthrowable{
		return new CreoIdSpaceMapEntrySeq_L05_i();
	}
	@Override
	public Object[] toArray(){
		return mImpl.toArray();
	}
	public CreoIdSpaceMapEntrySeq_L05_i(Object[] array)
	{
		mImpl = new ArrayList(array.length);
		for(int ii=0;ii<array.length;++ii)
			mImpl.add(array[ii]);
	}
	public CreoIdSpaceMapEntrySeq_L05_i(){
		mImpl = new ArrayList();
	}
	
	@Override
	public String getCipTypeName() { return "ndcreoid_l05" + "::" + "CreoIdSpaceMapEntrySeq_L05"; }
	
	private List mImpl = null;
}
