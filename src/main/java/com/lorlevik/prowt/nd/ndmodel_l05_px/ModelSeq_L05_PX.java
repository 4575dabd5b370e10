/*
 * Declares an indexed, mutable sequence of Model_L05_PX elements with the same operations as the
 * other sequence classes: size, get, set, range removal, single insertion and splicing of another
 * ModelSeq_L05_PX.
 */
package com.lorlevik.prowt.nd.ndmodel_l05_px;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class ModelSeq_L05_PX
    implements jxobject
{

    public abstract int getarraysize(
        )
        throws jxthrowable;

    public abstract Model_L05_PX get(
        int index
        )
        throws jxthrowable;

    public abstract void set(
        int index,
        Model_L05_PX element
        )
        throws jxthrowable;

    /**
     * The class leaves the meaning of the two bounds, including inclusiveness and range checks, to
     * subclasses.
     */
    public abstract void removerange(
        int index_1,
        int index_2
        )
        throws jxthrowable;

    public abstract void insert(
        int index,
        Model_L05_PX element
        )
        throws jxthrowable;

    public abstract void insertseq(
        int index,
        ModelSeq_L05_PX element
        )
        throws jxthrowable;

    /**
     * Declares no jxthrowable, unlike the other members, and yields Object entries that must be
     * cast to Model_L05_PX.
     */
    public abstract Object[] toArray(
        );

}
