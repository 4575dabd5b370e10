package com.lorlevik.prowt.impl.nd.ndasmstruct_l05;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndasmstruct_l05.AsmStructNodeSeq_L05;
import com.lorlevik.prowt.nd.ndasmstruct_l05.AsmStructNode_L05;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <font class="intf">AsmStructNodeSeq_L05</font> sequence of component nodes in an assembly file.
 */

public class AsmStructNodeSeq_L05_i extends AsmStructNodeSeq_L05 implements Serializable{

	/**
	 * get the size of the array.
	 * @return element count 
	 * @throws jxthrowable 
	 */

	public int getarraysize()
			throws jxthrowable {
		return mImpl.size();
	}

	/**
	 * get the value at position <font class="mth_arg">idx</font>.
	 * @param idx  index
	 * @return  value 
	 * @throws jxthrowable 
	 */

	public AsmStructNode_L05 get(int idx)
			throws jxthrowable {
		try {
			return (AsmStructNode_L05) mImpl.get(idx);
		} catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}

	/**
	 * set the value at position <font class="mth_arg">idx</font>.
	 * @param idx  index
	 * @param value  value
	 * @throws jxthrowable 
	 */

	public void set(int idx, AsmStructNode_L05 value)
			throws jxthrowable {
		int ii = -1;
		try {
			int size = mImpl.size();
			// Pads with nulls up to idx, so setting past the end grows the sequence. For example,
			// size 2 with idx 4 adds slots 2, 3 and 4, and slot 4 then gets the value.
			for (ii = size; ii <= idx; ii++) {
				mImpl.add(null);
			}
			mImpl.set(idx, value);
		} catch (IndexOutOfBoundsException x) {
			// Only a negative idx reaches here; ii is then still the size, so the reported index
			// is the size rather than idx.
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}

	/**
	 * remove the items in positions <font class="mth_arg">frominc</font> to <font class="mth_arg">toexcl</font> - 1.
	 * @param frominc  from index
	 * @param toexcl  to index 
	 * @throws jxthrowable 
	 */

	public void removerange(int frominc, int toexcl)
			throws jxthrowable {
		int ii = -1;
		try {
			// Removes from the high end down so the indexes still to be removed do not shift. An
			// empty or reversed range removes nothing.
			for (ii = toexcl - 1; ii >= frominc; ii--) {
				mImpl.remove(ii);
			}
		} catch (IndexOutOfBoundsException x) {
			// Reports the first index that failed; items above it have already been removed.
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}

	/**
	 * insert <font class="mth_arg">value</font> into the array at the specified index.
	 * @param idx  index 
	 * @param value  value to insert
	 * @throws jxthrowable 
	 */

	public void insert(int idx, AsmStructNode_L05 value)
			throws jxthrowable {
		try {
			mImpl.add(idx, value);
		} catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}

	/**
	 * insert <font class="mth_arg">seq</font> into the array at the specified index.
	 * @param idx  index
	 * @param seq  values to insert
	 * @throws jxthrowable 
	 */

	public void insertseq(int idx, AsmStructNodeSeq_L05 seq)
			throws jxthrowable {
		int ii = -1;
		try {
			if (seq instanceof AsmStructNodeSeq_L05_i) {
				// Copies the other sequence's backing list in one call; this also works when seq
				// is this same sequence.
				mImpl.addAll(idx, ((AsmStructNodeSeq_L05_i) seq).mImpl);
			}
		else {
					int count = seq.getarraysize();
					for (ii = 0; ii < count; ii++) {
						// Items are added one by one, so a failure partway leaves the earlier
						// items inserted.
						mImpl.add(idx + ii, seq.get(ii));
					}
				}
		} catch (IndexOutOfBoundsException x) {
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}

	/**
	 * create an empty sequence.
	 * @return  node sequence 
	 * @throws jxthrowable 
	 */

	public static AsmStructNodeSeq_L05 create()
			throws jxthrowable {
		return new AsmStructNodeSeq_L05_i();
	}

	/**
	 * convert sequence to a standard array.
	 * @return array 
	 */

	public Object[] toArray() {
		return mImpl.toArray();
	}

public AsmStructNodeSeq_L05_i(Object[] array) {
mImpl = new ArrayList(array.length);
for (int ii = 0; ii < array.length; ii++) {
mImpl.add(array[ii]);
}
}public AsmStructNodeSeq_L05_i() {
mImpl = new ArrayList();
}public String getCipTypeName() {
return "ndasmstruct_l05::AsmStructNodeSeq_L05";
}

private List mImpl = null;
}
