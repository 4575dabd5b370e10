/*
 * Declares an indexed, mutable sequence of Model_L01 elements for subclasses to implement: read
 * the size, get or replace by index, remove a range, insert one element, or splice in another
 * ModelSeq_L01.
 */
package com.lorlevik.prowt.nd.ndmodel_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class ModelSeq_L01
    implements jxobject
{

    public abstract int getarraysize(
        )
        throws jxthrowable;

    public abstract Model_L01 get(
        int index
        )
        throws jxthrowable;

    public abstract void set(
        int index,
        Model_L01 element
        )
        throws jxthrowable;

    /**
     * Takes two indexes, but nothing here fixes their order or whether the second is inclusive, so
     * check the implementing subclass first.
     */
    public abstract void removerange(
        int index_1,
        int index_2
        )
        throws jxthrowable;

    public abstract void insert(
        int index,
        Model_L01 element
        )
        throws jxthrowable;

    public abstract void insertseq(
        int index,
        ModelSeq_L01 element
        )
        throws jxthrowable;

    /**
     * Only this member declares no jxthrowable; elements come back as Object and need a cast to
     * Model_L01.
     */
    public abstract Object[] toArray(
        );

}
