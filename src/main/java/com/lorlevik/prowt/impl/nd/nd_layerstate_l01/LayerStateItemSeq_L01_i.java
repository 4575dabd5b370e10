/*
 * Keeps an ordered, index-addressed list of LayerStateItem_L01 values in an ArrayList; reads and
 * writes outside the list's bounds surface as XInvalidSeqIndex_i instead of
 * IndexOutOfBoundsException.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_layerstate_l01.LayerStateItemSeq_L01;
import com.lorlevik.prowt.nd.nd_layerstate_l01.LayerStateItem_L01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LayerStateItemSeq_L01_i extends LayerStateItemSeq_L01 implements Serializable {
    public LayerStateItemSeq_L01_i() {
        mImpl = new ArrayList();
    }

    /**
     * Element references are copied as given, and the list is sized to the array up front so the
     * copy does not regrow it.
     */
    public LayerStateItemSeq_L01_i(Object[] valseq) {
        mImpl = new ArrayList(valseq.length);
        for (int ii = 0; ii < valseq.length; ii++) {
            mImpl.add(valseq[ii]);
        }
    }

    public Object[] toArray() {
        return mImpl.toArray();
    }

    public int getarraysize() throws jxthrowable {            
        return mImpl.size();
    }

    public LayerStateItem_L01 get(int index) throws jxthrowable {          
        try {
            return (LayerStateItem_L01)mImpl.get(index);
        } catch (IndexOutOfBoundsException xs) {
            throw new XInvalidSeqIndex_i(this, index);
        }
    }

    /**
     * Any gap up to index is filled with nulls first: set(3, v) on an empty list adds four nulls
     * and then replaces position 3, so get(0) to get(2) return null. For a negative index the
     * exception carries the list size.
     */
    public void set(int index, LayerStateItem_L01 value) throws jxthrowable {          
        int ii = -1;
        try {
            int end = mImpl.size();
            for (ii = end; ii <= index; ++ii) {
                mImpl.add(null);
            }
            mImpl.set(index, value);
        } catch (IndexOutOfBoundsException xs) {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    /**
     * Walking downward keeps the not-yet-removed indexes stable; if endindexexcl exceeds the size,
     * the first remove fails and nothing is removed, and when startindex is not below endindexexcl
     * nothing happens.
     */
    public void removerange(int startindex, int endindexexcl) throws jxthrowable {          
        int ii = -1;
        try {
            for (ii = endindexexcl-1; ii >= startindex; --ii) {
                mImpl.remove(ii);
            }
        } catch (IndexOutOfBoundsException xs) {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    /**
     * index may equal the current size, which appends; anything beyond that range throws.
     */
    public void insert(int index, LayerStateItem_L01 value) throws jxthrowable {          
        try {
            mImpl.add(index, value);
        } catch (IndexOutOfBoundsException xs) {
            throw new XInvalidSeqIndex_i(this, index);
        }
    }

    /**
     * Reads the source's backing list directly when it is the same class, otherwise goes through
     * getarraysize and get, inserting each element at index plus its offset so the source order is
     * kept.
     */
    public void insertseq(int index, LayerStateItemSeq_L01 seq) throws jxthrowable {          
        int ii = -1;
        try {
            if (seq instanceof LayerStateItemSeq_L01_i) {
                mImpl.addAll(index, ((LayerStateItemSeq_L01_i)seq).mImpl);
            } else {
            int length = seq.getarraysize();
            for (ii = 0; ii < length; ++ii) {
                Object obj = seq.get(ii);
                mImpl.add(index + ii, obj);
            }
            }
        } catch (IndexOutOfBoundsException xs) {
            throw new XInvalidSeqIndex_i(this, ii);
        }
    }

    public static LayerStateItemSeq_L01 create() throws jxthrowable {
        return new LayerStateItemSeq_L01_i();
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l01::LayerStateItemSeq_L01";
    }

    private List mImpl = null;
}
