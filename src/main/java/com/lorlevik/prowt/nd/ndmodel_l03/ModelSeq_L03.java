/*
 * Declares an indexed, mutable sequence of Model_L03 elements. Concrete subclasses supply size,
 * get, set, range removal, single insertion and splicing of another ModelSeq_L03.
 */
package com.lorlevik.prowt.nd.ndmodel_l03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class ModelSeq_L03
    implements jxobject
{

    public abstract int getarraysize(
        )
        throws jxthrowable;

    public abstract Model_L03 get(
        int index
        )
        throws jxthrowable;

    public abstract void set(
        int index,
        Model_L03 element
        )
        throws jxthrowable;

    /**
     * The two indexes bound the removed span, but this class leaves their inclusiveness and valid
     * range to subclasses.
     */
    public abstract void removerange(
        int index_1,
        int index_2
        )
        throws jxthrowable;

    public abstract void insert(
        int index,
        Model_L03 element
        )
        throws jxthrowable;

    public abstract void insertseq(
        int index,
        ModelSeq_L03 element
        )
        throws jxthrowable;

    /**
     * Declares no jxthrowable, unlike its siblings, and returns Object entries that need a cast to
     * Model_L03.
     */
    public abstract Object[] toArray(
        );

}
