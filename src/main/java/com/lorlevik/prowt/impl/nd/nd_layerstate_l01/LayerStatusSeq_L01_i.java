/*
 * Implements an ordered list of LayerStatus_L01 values backed by an ArrayList, addressed by
 * zero-based index, and reports bad indexes as XInvalidSeqIndex_i carrying the index that failed.
 */
package com.lorlevik.prowt.impl.nd.nd_layerstate_l01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_layerstate_l01.LayerStatusSeq_L01;
import com.lorlevik.prowt.nd.nd_layerstate_l01.LayerStatus_L01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LayerStatusSeq_L01_i extends LayerStatusSeq_L01 implements Serializable {
    public LayerStatusSeq_L01_i() {
        mImpl = new ArrayList();
    }

    /**
     * Takes the array's element references as they are; the cast to LayerStatus_L01 happens only
     * when get reads them.
     */
    public LayerStatusSeq_L01_i(Object[] valseq) {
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

    public LayerStatus_L01 get(int index) throws jxthrowable {          
        try {
            return (LayerStatus_L01)mImpl.get(index);
        } catch (IndexOutOfBoundsException xs) {
            throw new XInvalidSeqIndex_i(this, index);
        }
    }

    /**
     * Writing past the end first appends nulls: on a list of size 1, set(2, v) adds nulls at 1 and
     * 2 and then stores v at 2, giving size 3. A negative index leaves the loop unrun, so the
     * error reports the current size.
     */
    public void set(int index, LayerStatus_L01 value) throws jxthrowable {          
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
     * The range is half-open and removed from its last position backwards; a start at or past the
     * end removes nothing, while an end past the size fails on the first remove with nothing
     * changed.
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
     * Accepts any index from 0 to the current size, where the size itself appends.
     */
    public void insert(int index, LayerStatus_L01 value) throws jxthrowable {          
        try {
            mImpl.add(index, value);
        } catch (IndexOutOfBoundsException xs) {
            throw new XInvalidSeqIndex_i(this, index);
        }
    }

    /**
     * A LayerStatusSeq_L01_i source is inserted in one addAll of its backing list, and a failure
     * there is reported as -1; other sources are copied element by element and a failure reports
     * the source offset reached.
     */
    public void insertseq(int index, LayerStatusSeq_L01 seq) throws jxthrowable {          
        int ii = -1;
        try {
            if (seq instanceof LayerStatusSeq_L01_i) {
                mImpl.addAll(index, ((LayerStatusSeq_L01_i)seq).mImpl);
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

    public static LayerStatusSeq_L01 create() throws jxthrowable {
        return new LayerStatusSeq_L01_i();
    }

    public String getCipTypeName()
    {
        return "nd_layerstate_l01::LayerStatusSeq_L01";
    }

    private List mImpl = null;
}
