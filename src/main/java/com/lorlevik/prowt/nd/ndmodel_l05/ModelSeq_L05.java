/*
 * Declares an indexed, mutable collection of Model_L05 elements. Subclasses implement size,
 * indexed get and set, removal of a range, single-element insertion and insertion of another
 * ModelSeq_L05.
 */
package com.lorlevik.prowt.nd.ndmodel_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class ModelSeq_L05
    implements jxobject
{

    public abstract int getarraysize(
        )
        throws jxthrowable;

    public abstract Model_L05 get(
        int index
        )
        throws jxthrowable;

    public abstract void set(
        int index,
        Model_L05 element
        )
        throws jxthrowable;

    /**
     * Nothing in this class defines whether index_2 is inclusive or how out-of-range values are
     * handled.
     */
    public abstract void removerange(
        int index_1,
        int index_2
        )
        throws jxthrowable;

    public abstract void insert(
        int index,
        Model_L05 element
        )
        throws jxthrowable;

    public abstract void insertseq(
        int index,
        ModelSeq_L05 element
        )
        throws jxthrowable;

    /**
     * This is the only member without jxthrowable; entries come back as Object and must be cast to
     * Model_L05.
     */
    public abstract Object[] toArray(
        );

}
