package com.lorlevik.prowt.nd.nd_view_mgr_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Abstract ordered sequence of VMCombState_L05 combined states, the type passed to
 * VMCombRep_L05.setCombStateList. Indexed access, removal and insertion all declare jxthrowable;
 * only toArray is declared without it. The class holds no state itself, so behavior comes from the
 * concrete implementation.
 */
public abstract class VMCombStateList_L05 implements jxobject {
    /**
     * Returns the size.
     */
    public abstract int getarraysize()
      throws jxthrowable;


    /**
     * Returns the data at the provided index.
     */
    public abstract VMCombState_L05 get(int index)
      throws jxthrowable;


    /**
     * Sets the data at the provided index.
     */
    public abstract void set(int index, VMCombState_L05 value)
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
    public abstract void insert(int index, VMCombState_L05 value)
      throws jxthrowable;


    /**
     * Inserts a sequence into this sequence at the specified index.<br>
     */
    public abstract void insertseq(int index, VMCombStateList_L05 value)
      throws jxthrowable;


    /**
     * Return collection as array of object references.
     */
    public abstract Object[] toArray();

}
