/*
 * Keeps Relation_K01 elements in an ArrayList and implements the RelationSet_K01 sequence API on
 * it as an ordered list that allows duplicates and nulls. Each failed index access is rethrown as
 * XInvalidSeqIndex_i with this sequence and an index.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_k01.RelationSet_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.Relation_K01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RelationSet_K01_i extends RelationSet_K01 implements
		Serializable {
	public int getarraysize() throws jxthrowable {
		return mImpl.size();
	}

	public Relation_K01 get(int idx) throws jxthrowable {
		try {
			return (Relation_K01) mImpl.get(idx);
		} catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}

	public void set(int idx, Relation_K01 value) throws jxthrowable {
		int ii = -1;
		try {
			// Pads with nulls through idx, so set(0, r) on an empty set adds one null and then
			// stores r there.
			for (ii = mImpl.size(); ii <= idx; ++ii)
				mImpl.add(null);
			mImpl.set(idx, value);
		} catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}

	public void removerange(int frominc, int toexcl) throws jxthrowable {
		int ii = -1;
		try {
			// Top-down removal keeps earlier indices unchanged. A negative frominc fails only
			// after the valid higher entries are already gone: removerange(-1,2) removes 1 and 0,
			// then throws.
			for (ii = toexcl - 1; ii >= frominc; --ii)
				mImpl.remove(ii);
		} catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}

	public void insert(int idx, Relation_K01 value) throws jxthrowable {
		try {
			mImpl.add(idx, value);
		} catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}

	public void insertseq(int idx, RelationSet_K01 seq) throws jxthrowable {
		int ii = -1;
		try {
			if (seq instanceof RelationSet_K01_i) {
				// Direct list copy when both sides share this class; a failure here reports index
				// -1 because ii is not set.
				mImpl.addAll(idx, ((RelationSet_K01_i) seq).mImpl);
			} else {
				int count = seq.getarraysize();
				for (ii = 0; ii < count; ++ii)
					mImpl.add(idx + ii, seq.get(ii));
			}
		} catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}

	public static RelationSet_K01 create() throws jxthrowable {
		return new RelationSet_K01_i();
	}

	public Object[] toArray() {
		return mImpl.toArray();
	}

	public RelationSet_K01_i(Object[] array) {
		mImpl = new ArrayList(array.length);
		for (int ii = 0; ii < array.length; ++ii)
			mImpl.add(array[ii]);
	}

	public RelationSet_K01_i() {
		mImpl = new ArrayList();
	}

	public String getCipTypeName() {
		return "nd_parameter_k01::RelationSet_K01";
	}

	/**
	 * Raw List; get casts each element on read.
	 */
	private List mImpl = null;
}
