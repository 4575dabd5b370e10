/*
 * Declares an indexed, mutable list of Instance_L03 nodes, the type Instance_L03.getChildren
 * returns. Subclasses supply sizing, indexed access and replacement, range removal, and insertion
 * of a single node or a whole sequence.
 */
package com.lorlevik.prowt.nd.ndmodel_l03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class InstanceSeq_L03
    implements jxobject
{

    public abstract int getarraysize(
        )
        throws jxthrowable;

    public abstract Instance_L03 get(
        int index
        )
        throws jxthrowable;

    public abstract void set(
        int index,
        Instance_L03 element
        )
        throws jxthrowable;

    /**
     * This class sets no rule on the order or inclusiveness of the two indexes, so check the
     * implementation before relying on either.
     */
    public abstract void removerange(
        int index_1,
        int index_2
        )
        throws jxthrowable;

    public abstract void insert(
        int index,
        Instance_L03 element
        )
        throws jxthrowable;

    public abstract void insertseq(
        int index,
        InstanceSeq_L03 element
        )
        throws jxthrowable;

    /**
     * Unlike the other members, this declares no jxthrowable; the array is typed Object, so
     * callers cast each entry to Instance_L03.
     */
    public abstract Object[] toArray(
        );

}
