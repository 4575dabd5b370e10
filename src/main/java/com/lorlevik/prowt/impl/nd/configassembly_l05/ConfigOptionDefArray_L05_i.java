/*
 * Implements an ordered, resizable sequence of ConfigOptionDefinition_L05 backed by a raw
 * java.util.List. Reads go through getarraysize and get, and writes through set, insert, insertseq
 * and removerange. Each index failure from the list is rethrown as XInvalidSeqIndex_i naming this
 * sequence. The no-arg constructor, create() and the Object[] constructor set up the list, and
 * toArray returns a snapshot array.
 */
package com.lorlevik.prowt.impl.nd.configassembly_l05;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.configassembly_l05.ConfigOptionDefArray_L05;
import com.lorlevik.prowt.nd.configassembly_l05.ConfigOptionDefinition_L05;

public class ConfigOptionDefArray_L05_i extends ConfigOptionDefArray_L05 implements java.io.Serializable
{

    public int getarraysize() throws jxthrowable
    {
        return mImpl.size();
    }
    public ConfigOptionDefinition_L05 get(int idx) throws jxthrowable
    {
        try {
            // Needs the cast because the backing list is untyped. A non-definition object added
            // through the Object[] constructor fails at this point.
            return (ConfigOptionDefinition_L05)mImpl.get(idx);
        }
        catch (IndexOutOfBoundsException x) {
            throw new XInvalidSeqIndex_i(this,idx);
        }
    }
    public void set(int idx, ConfigOptionDefinition_L05 value) throws jxthrowable
    {
        int ii = -1;
        try {
            int size = mImpl.size();
            // Appends nulls through index idx before writing. Example: size 1, set(3, d) adds
            // nulls at 1, 2 and 3, then puts d at 3. Index 1 and 2 then read back as null.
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
            // Walks downward from toexcl-1 to frominc, so removing one element never moves one
            // that is still due. Example: removerange(2, 5) removes 4, 3, then 2. Elements removed
            // before a failure stay removed.
            for (ii=toexcl-1; ii >= frominc; --ii ) {
                mImpl.remove(ii);
            }
        }
        catch (IndexOutOfBoundsException x) {
            throw new XInvalidSeqIndex_i(this,ii);
        }
    }
    public void insert(int idx, ConfigOptionDefinition_L05 value) throws jxthrowable
    {
        try {
            // idx may range from 0 to the current size; the element previously at idx and all
            // after it move one place right.
            mImpl.add(idx,value);
        }
        catch (IndexOutOfBoundsException x) {
            throw new XInvalidSeqIndex_i(this, idx);
        }        
    }
    public void insertseq(int idx, ConfigOptionDefArray_L05 seq) throws jxthrowable
    {
        int ii = -1;
        try {
                if (seq instanceof ConfigOptionDefArray_L05_i) {
                        // When the argument is the same implementation, its list is spliced in
                        // with one addAll. Since ii stays -1 on this path, that is the index
                        // carried by a failure.
                        mImpl.addAll(idx,((ConfigOptionDefArray_L05_i)seq).mImpl);
                } else {
                        int count = seq.getarraysize();
                        for(ii=0; ii<count; ++ii ) {
                                // Elements are copied one by one through get and placed at idx+ii,
                                // so they keep their order. Example: idx 0 with three elements
                                // fills positions 0, 1 and 2.
                                mImpl.add(idx+ii,seq.get(ii));
                        }
                }
        }
        catch (IndexOutOfBoundsException x) {
                throw new XInvalidSeqIndex_i(this,ii);
        }
    }
    /**
     * Returns a new empty sequence; it is equivalent to calling the no-arg constructor.
     */
    public static ConfigOptionDefArray_L05 create() throws jxthrowable
    {
        return new ConfigOptionDefArray_L05_i();
    }
    public Object[] toArray() {
        return mImpl.toArray();
    }
    /**
     * Copies the array element by element into a list of matching capacity. Later changes to the
     * array do not affect this sequence.
     */
    public ConfigOptionDefArray_L05_i(Object[] array) {
        mImpl = new java.util.ArrayList(array.length);
        for(int ii = 0; ii < array.length; ++ii) {
             mImpl.add(array[ii]);
        }
    }
    public ConfigOptionDefArray_L05_i()
    {
        mImpl = new java.util.ArrayList();
    }

    public String getCipTypeName()
    {
        return "configassembly_l05::ConfigOptionDefArray_L05";
    }

    /**
     * Backing list for all elements; it is assigned only in the constructors.
     */
    private java.util.List mImpl = null;
}
