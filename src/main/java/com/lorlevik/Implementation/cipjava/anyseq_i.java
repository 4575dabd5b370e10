/*
 * Wraps an ArrayList as a growable sequence of objects and turns list index errors into
 * XInvalidSeqIndex_i carrying this sequence. set grows the list with nulls as needed, while get,
 * insert, insertseq and removerange keep to the ArrayList bounds.
 */
package com.lorlevik.Implementation.cipjava;

import com.lorlevik.cipjava.anyseq;

public class anyseq_i extends com.lorlevik.cipjava.anyseq implements java.io.Serializable {

	// public methods
	
	public int getarraysize() throws com.lorlevik.cipjava.jxthrowable {
		return mImpl.size();
	}
	
	public Object get(int inIndex) throws com.lorlevik.cipjava.jxthrowable {
		try {
			return mImpl.get(inIndex);
		} catch (IndexOutOfBoundsException x) {
			throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, inIndex);
		}
	}

	public void set(int inIndex, Object inItem) throws com.lorlevik.cipjava.jxthrowable {
		int ii = -1;
		try {
			int size = mImpl.size();
			// Pads up to and including inIndex; for example, size 2 and inIndex 4 add slots 2, 3
			// and 4 as null, and slot 4 is then overwritten. A negative inIndex skips the padding
			// and makes set throw, which is reported with ii equal to the old size.
			for (ii = size; ii <= inIndex; ii++) {
				// pad with null objects
				mImpl.add(null);
			}
			mImpl.set(inIndex, inItem);
		} catch (IndexOutOfBoundsException x) {
			throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii);
		}
	}

	public void removerange(int inFrom, int inTo) throws com.lorlevik.cipjava.jxthrowable {
		int ii = -1;
		try {
			// Removes from the top down so that each removal does not shift the positions still to
			// be removed; the range runs from inFrom inclusive to inTo exclusive. If a removal
			// fails, the items above the failing index are already gone and the exception reports
			// that index.
			for (ii = inTo - 1; ii >= inFrom; ii--) {
				mImpl.remove(ii);
			}
		} catch (IndexOutOfBoundsException x) {
			throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, ii);
		}
	}

	public void insert(int inIndex, Object inItem) throws com.lorlevik.cipjava.jxthrowable {
		try {
			mImpl.add(inIndex, inItem);
		} catch (IndexOutOfBoundsException x) {
			throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, inIndex);
		}
	}

	public void insertseq(int inIndex, com.lorlevik.cipjava.anyseq inItems) throws com.lorlevik.cipjava.jxthrowable {
		int idx = -1;
		try {
			if (inItems instanceof anyseq_i) {
				// Copies the other sequence's backing list in one call; if inIndex is out of range
				// here, the exception reports idx as -1.
				mImpl.addAll(inIndex, ((anyseq_i)inItems).mImpl);
			} else {
				int count = inItems.getarraysize();
				// Inserts one item at a time at consecutive positions so the source order is kept.
				for (idx = 0; idx < count; idx++) {
					mImpl.add(inIndex + idx, inItems.get(idx));
				}
			}
		} catch (IndexOutOfBoundsException x) {
			throw new com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i(this, idx);
		}
	}

	// creation and conversion

	public static anyseq create() throws com.lorlevik.cipjava.jxthrowable {
		return new anyseq_i();
	}

	public Object[] toArray() {
		return mImpl.toArray();
	}

	public anyseq_i(Object[] inItems) {
		mImpl = new java.util.ArrayList(inItems.length);
		for (int ii = 0; ii < inItems.length; ii++) {
			mImpl.add(inItems[ii]);
		}
	}

	public anyseq_i() {
		mImpl = new java.util.ArrayList();
	}

	public String getCipTypeName() {
		return "anyseq";
	}

	// private fields

	private java.util.List mImpl = null;

}
