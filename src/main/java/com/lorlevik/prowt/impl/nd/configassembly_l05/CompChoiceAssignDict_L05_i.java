/*
 * Implements an ordered, growable sequence of CompChoiceAssignEntry_L05 over a raw java.util.List.
 * Callers read it with getarraysize and get, and change it with set, insert, insertseq and
 * removerange. Each of these reports list bound errors as XInvalidSeqIndex_i with this sequence
 * and an index instead of IndexOutOfBoundsException. Despite the dictionary-like type, access is
 * purely by position and duplicate entries are kept.
 */
package com.lorlevik.prowt.impl.nd.configassembly_l05;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.configassembly_l05.CompChoiceAssignDict_L05;
import com.lorlevik.prowt.nd.configassembly_l05.CompChoiceAssignEntry_L05;

public class CompChoiceAssignDict_L05_i extends CompChoiceAssignDict_L05 implements java.io.Serializable
{

    public int getarraysize() throws jxthrowable
    {
        return mImpl.size();
    }
    public CompChoiceAssignEntry_L05 get(int idx) throws jxthrowable
    {
        try {
            // The raw list forces this cast, so a stored object of another type surfaces as
            // ClassCastException on read rather than on write.
            return (CompChoiceAssignEntry_L05)mImpl.get(idx);
        }
        catch (IndexOutOfBoundsException x) {
            throw new XInvalidSeqIndex_i(this,idx);
        }
    }
    public void set(int idx, CompChoiceAssignEntry_L05 value) throws jxthrowable
    {
        int ii = -1;
        try {
            int size = mImpl.size();
            // Fills the gap with nulls so any idx at or beyond the size becomes valid. Example: on
            // an empty sequence, set(2, e) stores null, null, e. A negative idx skips the loop and
            // fails in mImpl.set.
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
            // Deletes from toexcl-1 downward, so each removal leaves the indices still to be
            // removed unchanged. Example: removerange(0, 2) removes index 1, then 0. An empty or
            // reversed range is a no-op.
            for (ii=toexcl-1; ii >= frominc; --ii ) {
                mImpl.remove(ii);
            }
        }
        catch (IndexOutOfBoundsException x) {
            throw new XInvalidSeqIndex_i(this,ii);
        }
    }
    public void insert(int idx, CompChoiceAssignEntry_L05 value) throws jxthrowable
    {
        try {
            // Inserts before the element at idx. idx equal to the size appends, and an idx above
            // the size is reported as invalid.
            mImpl.add(idx,value);
        }
        catch (IndexOutOfBoundsException x) {
            throw new XInvalidSeqIndex_i(this, idx);
        }        
    }
    public void insertseq(int idx, CompChoiceAssignDict_L05 seq) throws jxthrowable
    {
        int ii = -1;
        try {
                if (seq instanceof CompChoiceAssignDict_L05_i) {
                        // When the argument is the same implementation, its backing list is
                        // inserted in a single addAll, and an error is then reported with index
                        // -1.
                        mImpl.addAll(idx,((CompChoiceAssignDict_L05_i)seq).mImpl);
                } else {
                        int count = seq.getarraysize();
                        for(ii=0; ii<count; ++ii ) {
                                // The general path copies through get, using idx+ii so the
                                // inserted entries keep their order. ii is the source position
                                // reported if an insert fails.
                                mImpl.add(idx+ii,seq.get(ii));
                        }
                }
        }
        catch (IndexOutOfBoundsException x) {
                throw new XInvalidSeqIndex_i(this,ii);
        }
    }
    /**
     * Factory returning an empty sequence built by the no-arg constructor.
     */
    public static CompChoiceAssignDict_L05 create() throws jxthrowable
    {
        return new CompChoiceAssignDict_L05_i();
    }
    /**
     * Returns the elements as a new Object array in list order.
     */
    public Object[] toArray() {
        return mImpl.toArray();
    }
    /**
     * Builds the list with capacity array.length and adds each element in order. Null entries are
     * kept, and a null array throws NullPointerException.
     */
    public CompChoiceAssignDict_L05_i(Object[] array) {
        mImpl = new java.util.ArrayList(array.length);
        for(int ii = 0; ii < array.length; ++ii) {
             mImpl.add(array[ii]);
        }
    }
    public CompChoiceAssignDict_L05_i()
    {
        mImpl = new java.util.ArrayList();
    }

    public String getCipTypeName()
    {
        return "configassembly_l05::CompChoiceAssignDict_L05";
    }

    /**
     * The only storage for the elements; every method reads or changes this list.
     */
    private java.util.List mImpl = null;
}
