package com.lorlevik.prowt.impl.nd.nd_layerstate_l05;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerStatusSeq_L05;
import com.lorlevik.prowt.nd.nd_layerstate_l05.LayerStatus_L05;

/**
* Implementation of a stateful sequence.
*/
public class LayerStatusSeq_L05_i extends LayerStatusSeq_L05 implements java.io.Serializable {
	/**
	* Returns size of the array.
 	*/
	@Override
	public int getarraysize()
	throws jxthrowable {
		return mImpl.size();
	}

	/**
	* Get the element specified by idx.
 	*/
	@Override
	public LayerStatus_L05 get(int idx)
	throws jxthrowable {
		try {
			return (LayerStatus_L05) mImpl.get(idx);
		} catch (IndexOutOfBoundsException x) { 
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}

	/**
	* Replace the element at the specified index with value.
 	*/
	@Override
	public void set(int idx, LayerStatus_L05 value)
	throws jxthrowable {
		int ii = -1;
		try {
			// Setting past the end first grows the list with nulls. With size 2, set(4, v) leaves
			// indexes 2 and 3 null and the size becomes 5.
			for (ii = mImpl.size(); ii <= idx; ++ii) {
				mImpl.add(null);
			}
			mImpl.set(idx, value);
		} catch (IndexOutOfBoundsException x) { 
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}

	/**
	* Remove elements [frominc, toexcl).
 	*/
	@Override
	public void removerange(int frominc, int toexcl)
	throws jxthrowable {
		int ii = -1;
		try {
			// Removal runs from the top down, so lower indexes don't shift during the loop. An
			// empty or reversed range removes nothing. Elements removed before a bad index stay
			// removed.
			for (ii = toexcl - 1; ii >= frominc; --ii) {
				mImpl.remove(ii);
			}
		} catch (IndexOutOfBoundsException x) { 
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}

	/**
	* Insert value before the existing element at idx.
 	*/
	@Override
	public void insert(int idx, LayerStatus_L05 value)
	throws jxthrowable {
		try {
			// idx may equal the size, which appends.
			mImpl.add(idx,value);
		} catch (IndexOutOfBoundsException x) { 
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}

	/**
	* Insert the seq, before the existing element at idx.
 	*/
	@Override
	public void insertseq(int idx, LayerStatusSeq_L05 seq)
	throws jxthrowable {
		int ii = -1;
		try {
			// The reported index is the position in seq, or -1 when the bulk path fails.
			if (seq instanceof LayerStatusSeq_L05_i) {
				mImpl.addAll(idx, ((LayerStatusSeq_L05_i) seq).mImpl);
			} else {
				int count = seq.getarraysize();
				for (ii = 0; ii < count; ii++) {
					mImpl.add(idx + ii, seq.get(ii));
				}
			}
		} catch (IndexOutOfBoundsException x) { 
			throw new XInvalidSeqIndex_i(this, ii);
		}
	}

	public static LayerStatusSeq_L05 create() throws jxthrowable
	{
		return new LayerStatusSeq_L05_i();
	} 
	
	@Override
	public Object[] toArray()
	{
		return mImpl.toArray();
	}

	/**
	* Constructs the sequence from an array.
 	*/
	public LayerStatusSeq_L05_i(Object [] array)
	{
		// Elements are copied without a type check. An element that is not a LayerStatus_L05 fails
		// only when get casts it.
		mImpl = new java.util.ArrayList(array.length);
		for(int ii=0; ii<array.length; ++ii)
			mImpl.add(array[ii]);
	}

	/**
	* Default Constructor.
 	*/
	public LayerStatusSeq_L05_i()
	{
		mImpl = new java.util.ArrayList();
	}

	/**
	* Returns the CIP type name.
 	*/
	@Override
	public String getCipTypeName()
	{
		return "nd_layerstate_l05::LayerStatusSeq_L05";
	}

	/**
	 * May hold the nulls that set pads with; get returns them as they are.
	 */
	private java.util.List mImpl = null;
}
