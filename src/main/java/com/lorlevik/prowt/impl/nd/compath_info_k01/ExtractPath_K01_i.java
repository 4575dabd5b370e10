/*
 * Implements a growable ExtractPathElem_K01 sequence on top of a raw java.util.List. Each
 * index-based method turns the list's IndexOutOfBoundsException into XInvalidSeqIndex_i, carrying
 * this sequence and an index. set pads with nulls so it can write past the end, insert and
 * insertseq shift later elements to the right, and removerange deletes a half-open range.
 * Instances come from create(), the no-arg constructor or a copy of an Object array, and toArray
 * returns the contents.
 */
package com.lorlevik.prowt.impl.nd.compath_info_k01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.compath_info_k01.ExtractPathElem_K01;
import com.lorlevik.prowt.nd.compath_info_k01.ExtractPath_K01;

public class ExtractPath_K01_i extends ExtractPath_K01 implements java.io.Serializable
{

    public int getarraysize() throws jxthrowable
    {
        return mImpl.size();
    }
    public ExtractPathElem_K01 get(int idx) throws jxthrowable
    {
        try {
            // The cast is needed because the list is raw. An element of another type, which the
            // Object[] constructor can store, fails here with ClassCastException instead.
            return (ExtractPathElem_K01)mImpl.get(idx);
        }
        catch (IndexOutOfBoundsException x) {
            throw new XInvalidSeqIndex_i(this,idx);
        }
    }
    public void set(int idx, ExtractPathElem_K01 value) throws jxthrowable
    {
        int ii = -1;
        try {
            int size = mImpl.size();
            // Pads with nulls up to and including idx, so set can also append. Example: with size
            // 2, set(4, v) adds nulls at 2, 3 and 4, then replaces index 4 with v, leaving index 3
            // null.
            for (ii=size;ii<=idx;ii++) {
                mImpl.add(null);
            }
            mImpl.set(idx,value);
        }
        catch (IndexOutOfBoundsException x) {
            throw new XInvalidSeqIndex_i(this,ii);
        }
    }
    public void removerange(int frominc, int toexcl) throws jxthrowable
    {
        int ii = -1;
        try {
            // Removes from the top index down, so the lower indices still waiting to be removed do
            // not shift. Example: removerange(1, 3) on five elements removes index 2, then 1. If
            // frominc >= toexcl, nothing is removed. Removals made before a failing index are not
            // undone.
            for (ii=toexcl-1; ii >= frominc; --ii ) {
                mImpl.remove(ii);
            }
        }
        catch (IndexOutOfBoundsException x) {
            throw new XInvalidSeqIndex_i(this,ii);
        }
    }
    public void insert(int idx, ExtractPathElem_K01 value) throws jxthrowable
    {
        try {
            mImpl.add(idx,value);
        }
        catch (IndexOutOfBoundsException x) {
            throw new XInvalidSeqIndex_i(this, idx);
        }        
    }
    public void insertseq(int idx, ExtractPath_K01 seq) throws jxthrowable
    {
        int ii = -1;
        try {
                // When the argument is this implementation, its whole backing list is inserted in
                // one call. In that path ii stays -1, so -1 is the index reported on failure.
                if (seq instanceof ExtractPath_K01_i) {
                        mImpl.addAll(idx,((ExtractPath_K01_i)seq).mImpl);
                } else {
                        int count = seq.getarraysize();
                        for(ii=0; ii<count; ++ii ) {
                                // Writing at idx+ii keeps the source order. Example: idx 3 puts
                                // element 0 at 3, element 1 at 4, and so on, with existing
                                // elements shifted right past them.
                                mImpl.add(idx+ii,seq.get(ii));
                        }
                }
        }
        catch (IndexOutOfBoundsException x) {
                throw new XInvalidSeqIndex_i(this,ii);
        }
    }
    public static ExtractPath_K01 create() throws jxthrowable
    {
        return new ExtractPath_K01_i();
    }
    public Object[] toArray() {
        return mImpl.toArray();
    }
    /**
     * Copies each array element into a new list sized to the array; the elements are not
     * type-checked, and a null array throws NullPointerException on array.length.
     */
    public ExtractPath_K01_i(Object[] array) {
        mImpl = new java.util.ArrayList(array.length);
        for(int ii = 0; ii < array.length; ++ii) {
             mImpl.add(array[ii]);
        }
    }
    public ExtractPath_K01_i()
    {
        mImpl = new java.util.ArrayList();
    }

    public String getCipTypeName()
    {
        return "compath_info_k01::ExtractPath_K01";
    }

    /**
     * Holds all the elements and is never exposed directly; only the constructors assign it.
     */
    private java.util.List mImpl = null;
}
