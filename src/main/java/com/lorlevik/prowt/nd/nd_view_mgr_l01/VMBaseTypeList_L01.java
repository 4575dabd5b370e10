package com.lorlevik.prowt.nd.nd_view_mgr_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Abstract ordered sequence of VMBaseType_L01 views, accessed by zero-based index. Every accessor
 * except toArray declares jxthrowable, so callers must handle failures on size, get, set, remove
 * and insert. Implementations are supplied elsewhere; this class holds no state of its own.
 */
public abstract class VMBaseTypeList_L01 implements jxobject {
    /**
     * Returns the size.
     */
    public abstract int getarraysize()
      throws jxthrowable;


    /**
     * Returns the data at the provided index.
     */
    public abstract VMBaseType_L01 get(int index)
      throws jxthrowable;


    /**
     * Sets the data at the provided index.
     */
    public abstract void set(int index, VMBaseType_L01 value)
      throws jxthrowable;


    /**
     * Removes data from the sequence.
     */
    public abstract void removerange(int first, int last)
      throws jxthrowable;


    /**
     * Inserts an element into the sequence at the specified index.<br>
     * If the element is CObject derived, it uses putref, if not, it uses put.<br>
     */
    public abstract void insert(int index, VMBaseType_L01 value)
      throws jxthrowable;


    /**
     * Inserts a sequence into this sequence at the specified index.<br>
     */
    public abstract void insertseq(int index, VMBaseTypeList_L01 value)
      throws jxthrowable;


    /**
     * Return collection as array of object references.
     */
    public abstract Object[] toArray();

}
