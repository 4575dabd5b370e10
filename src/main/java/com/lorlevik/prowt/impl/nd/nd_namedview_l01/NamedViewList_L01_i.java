package com.lorlevik.prowt.impl.nd.nd_namedview_l01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_namedview_l01.NamedViewList_L01;
import com.lorlevik.prowt.nd.nd_namedview_l01.NamedView_L01;

/**
* Implementation of a stateful sequence.
*/
public class NamedViewList_L01_i extends NamedViewList_L01 implements java.io.Serializable {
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
	public NamedView_L01 get(int idx)
	throws jxthrowable {
		try {
			return (NamedView_L01) mImpl.get(idx);
		} catch (IndexOutOfBoundsException x) { 
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}

	/**
	* Replace the element at the specified index with value.
 	*/
	@Override
	public void set(int idx, NamedView_L01 value)
	throws jxthrowable {
		int ii = -1;
		try {
			// Setting past the end first pads with nulls. With size 1, set(3, v) leaves indexes 1
			// and 2 null and the size becomes 4.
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
			// Removing from the highest index down keeps the remaining lower indexes valid. An
			// empty or reversed range does nothing. Removals made before a bad index are not
			// undone.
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
	public void insert(int idx, NamedView_L01 value)
	throws jxthrowable {
		try {
			// idx equal to the size appends; anything beyond it throws.
			mImpl.add(idx,value);
		} catch (IndexOutOfBoundsException x) { 
			throw new XInvalidSeqIndex_i(this, idx);
		}
	}

	/**
	* Insert the seq, before the existing element at idx.
 	*/
	@Override
	public void insertseq(int idx, NamedViewList_L01 seq)
	throws jxthrowable {
		int ii = -1;
		try {
			// The reported index is the position in seq, or -1 when the bulk path fails.
			if (seq instanceof NamedViewList_L01_i) {
				mImpl.addAll(idx, ((NamedViewList_L01_i) seq).mImpl);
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

	public static NamedViewList_L01 create() throws jxthrowable
	{
		return new NamedViewList_L01_i();
	} 
	
	@Override
	public Object[] toArray()
	{
		return mImpl.toArray();
	}

	/**
	* Constructs the sequence from an array.
 	*/
	public NamedViewList_L01_i(Object [] array)
	{
		// Elements are copied without a type check. A wrong element type only fails when get casts
		// it.
		mImpl = new java.util.ArrayList(array.length);
		for(int ii=0; ii<array.length; ++ii)
			mImpl.add(array[ii]);
	}

	/**
	* Default Constructor.
 	*/
	public NamedViewList_L01_i()
	{
		mImpl = new java.util.ArrayList();
	}

	/**
	* Returns the CIP type name.
 	*/
	@Override
	public String getCipTypeName()
	{
		return "nd_namedview_l01::NamedViewList_L01";
	}

	/**
	 * May hold nulls left by set padding.
	 */
	private java.util.List mImpl = null;
}
