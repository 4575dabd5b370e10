/*
 * Holds an ordered path of ids in a raw ArrayList behind the sequence API, with the same get, set,
 * insert, bulk insert and range removal rules as the space map entry sequence. Index errors from
 * the list surface as XInvalidSeqIndex_i, and get casts each element back to the id type.
 */
package com.lorlevik.prowt.impl.nd.ndcreoid_l05;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndcreoid_l05.CreoId_L05;
import com.lorlevik.prowt.nd.ndcreoid_l05.IdPath_L05;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IdPath_L05_i extends IdPath_L05 implements Serializable
{
	@Override
	public int getarraysize() throws jxthrowable
	{
		return mImpl.size();
	}

	@Override
	public CreoId_L05 get(int idx) throws jxthrowable
	{
		try {
			return (CreoId_L05) mImpl.get( idx );
		}
		catch( IndexOutOfBoundsException x ){
			throw new XInvalidSeqIndex_i( this, idx );
		}
	}

	@Override
	public void set(int idx, CreoId_L05 value) throws jxthrowable
	{
		int ii=-1;
		try {
			int size=mImpl.size();
			// Growing set: indices from the current size up to idx are filled with null first, so
			// set on an empty path with idx 2 leaves two leading nulls.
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
			// Deleting from the highest index down keeps lower indices stable during the loop.
			for( ii=toexcl-1; ii >= frominc; --ii ){
				mImpl.remove( ii );
			}
		}
		catch( IndexOutOfBoundsException x ){
			throw new XInvalidSeqIndex_i( this, ii );
		}
	}

	@Override
	public void insert(int idx, CreoId_L05 value) throws jxthrowable
	{
		try {
			mImpl.add( idx, value );
		}
		catch( IndexOutOfBoundsException x ){
			throw new XInvalidSeqIndex_i( this, idx );
		}
	}

	@Override
	public void insertseq(int idx, IdPath_L05 seq) throws jxthrowable
	{
		int ii=-1;
		try {
			if( seq instanceof IdPath_L05_i ){
				mImpl.addAll( idx, ((IdPath_L05_i) seq).mImpl );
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

	public static IdPath_L05 create() throws jxthrowable{
		return new IdPath_L05_i();
	}
	@Override
	public Object[] toArray(){
		return mImpl.toArray();
	}
	/**
	 * Copies the array's references in order; an element of another type is only caught when get
	 * casts it.
	 */
	public IdPath_L05_i(Object[] array)
	{
		mImpl = new ArrayList(array.length);
		for(int ii=0;ii<array.length;++ii)
			mImpl.add(array[ii]);
	}
	public IdPath_L05_i(){
		mImpl = new ArrayList();
	}
	
	@Override
	public String getCipTypeName() { return "ndcreoid_l05" + "::" + "IdPath_L05"; }
	
	private List mImpl = null;
}
