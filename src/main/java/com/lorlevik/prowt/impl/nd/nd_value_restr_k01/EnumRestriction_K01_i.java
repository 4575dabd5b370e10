/*
 * Stores a growable, index-addressed sequence of Value_K01 elements in an ArrayList and exposes
 * size, get, set, insert, range removal and bulk insert over it. Every IndexOutOfBoundsException
 * from the list is caught and rethrown as XInvalidSeqIndex_i carrying this sequence and an index.
 * set grows the list with null slots when the index lies past the end, so get can later return
 * null for those slots. insertseq copies the other list directly when the other sequence is of
 * this same class, and otherwise reads it one element at a time through its getarraysize and get.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_k01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_value_k01.Value_K01;
import com.lorlevik.prowt.nd.nd_value_restr_k01.EnumRestriction_K01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EnumRestriction_K01_i extends EnumRestriction_K01 implements
		Serializable {

	// ========================================================================
	// getarraysize
	// ========================================================================

	public int getarraysize() throws jxthrowable {
		return mImpl.size();
	}

	// ========================================================================
	// get
	// ========================================================================

	public Value_K01 get(int idx) throws jxthrowable {
		try {
			// If an element of another type came in through the Object[] constructor, this cast
			// throws ClassCastException rather than an index error.
			return (Value_K01) mImpl.get(idx);
		} catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}

	// ========================================================================
	// set
	// ========================================================================

	public void set(int idx, Value_K01 value) throws jxthrowable {
		int ii = -1;
		try {
			int size = mImpl.size();
			// Pads with null from the current size up to and including idx, so the list ends with
			// at least idx+1 elements; e.g. size 2 and idx 4 adds three nulls and the set below
			// overwrites the one at 4. For a negative idx the loop does not run, set throws, and
			// the index reported is the starting size held in ii.
			for (ii = size; ii <= idx; ++ii) {
				mImpl.add(null);
			}
			mImpl.set(idx, value);
		} catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}

	// ========================================================================
	// removerange
	// ========================================================================

	public void removerange(int frominc, int toexcl) throws jxthrowable {
		int ii = -1;
		try {
			// Removes from the top down so each removal leaves the indices still to come
			// unshifted; e.g. 1 to 3 on five elements removes index 2, then 1. If toexcl is past
			// the end the first removal throws and nothing changes; an empty or reversed range
			// does nothing.
			for (ii = toexcl - 1; ii >= frominc; --ii) {
				mImpl.remove(ii);
			}
		} catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}

	// ========================================================================
	// insert
	// ========================================================================

	public void insert(int idx, Value_K01 value) throws jxthrowable {
		try {
			mImpl.add(idx, value);
		} catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}

	// ========================================================================
	// insertseq
	// ========================================================================

	public void insertseq(int idx, EnumRestriction_K01 seq) throws jxthrowable {
		int ii = -1;
		try {
			if (seq instanceof EnumRestriction_K01_i) {
				// On this path ii stays -1, so -1 is the index reported if idx is out of range.
				mImpl.addAll(idx, ((EnumRestriction_K01_i) seq).mImpl);
			} else {
				int count = seq.getarraysize();
				for (ii = 0; ii < count; ++ii) {
					mImpl.add(idx + ii, seq.get(ii));
				}
			}
		} catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}

	// ========================================================================
	// create
	// ========================================================================

	static public EnumRestriction_K01 create() throws jxthrowable {
		return new EnumRestriction_K01_i();
	}

	// ========================================================================
	// toArray
	// ========================================================================

	@Override
	public Object[] toArray() {
		// ArrayList.toArray returns a new array, so writing into it leaves the sequence unchanged.
		return mImpl.toArray();
	}

	// ========================================================================
	// Constructors
	// ========================================================================

	public EnumRestriction_K01_i(Object[] array) {
		// Copies each element in order with no type check; a null array throws
		// NullPointerException at array.length.
		mImpl = new ArrayList(array.length);
		for (int ii = 0; ii < array.length; ++ii) {
			mImpl.add(array[ii]);
		}
	}

	public EnumRestriction_K01_i() {
		mImpl = new ArrayList();
	}

	// ========================================================================
	// getCipTypeName
	// ========================================================================

	public String getCipTypeName() {
		return "nd_value_restr_k01::EnumRestriction_K01";
	}

	// ========================================================================
	// Member variables
	// ========================================================================

	private List mImpl = null;
}
