/*
 * Implements an index-addressed sequence of Figure_L01 values over an ArrayList, turning
 * out-of-range IndexOutOfBoundsException into XInvalidSeqIndex_i.
 */
package com.lorlevik.prowt.impl.nd.nd_figure_l01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_figure_l01.FigureSeq_L01;
import com.lorlevik.prowt.nd.nd_figure_l01.Figure_L01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FigureSeq_L01_i extends FigureSeq_L01 implements Serializable {
    public FigureSeq_L01_i() {
        mImpl = new ArrayList();
    }

    /**
     * Copies the element references without a type check, so a non-figure element only fails later
     * as a ClassCastException in get.
     */
    public FigureSeq_L01_i(Object[] valseq) {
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

    public Figure_L01 get(int index) throws jxthrowable {          
        try {
            return (Figure_L01)mImpl.get(index);
        } catch (IndexOutOfBoundsException xs) {
            throw new XInvalidSeqIndex_i(this, index);
        }
    }

    /**
     * Pads with nulls until index exists, so writing past the end grows the list: with size 2,
     * set(4, v) adds three nulls, giving size 5, then stores v at 4. A negative index skips the
     * loop, and the reported index is then the old size, not the argument.
     */
    public void set(int index, Figure_L01 value) throws jxthrowable {          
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
     * Removes from the high end down so each remaining index stays valid; with size 5,
     * removerange(-1, 2) removes positions 1 and 0 before failing at -1, and those removals stay
     * in place.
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

    public void insert(int index, Figure_L01 value) throws jxthrowable {          
        try {
            mImpl.add(index, value);
        } catch (IndexOutOfBoundsException xs) {
            throw new XInvalidSeqIndex_i(this, index);
        }
    }

    /**
     * A FigureSeq_L01_i source is spliced in with one addAll; other sources are copied one element
     * at a time. On the addAll path a bad index is reported as -1, on the loop path as the offset
     * within seq.
     */
    public void insertseq(int index, FigureSeq_L01 seq) throws jxthrowable {          
        int ii = -1;
        try {
            if (seq instanceof FigureSeq_L01_i) {
                mImpl.addAll(index, ((FigureSeq_L01_i)seq).mImpl);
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

    public static FigureSeq_L01 create() throws jxthrowable {
        return new FigureSeq_L01_i();
    }

    public String getCipTypeName()
    {
        return "nd_figure_l01::FigureSeq_L01";
    }

    private List mImpl = null;
}
