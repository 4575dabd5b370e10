/*
 * Abstract indexed container of BaseVector_L01 points, returned by
 * ExplState_OffLine_L01.getOLinePointArr, where subclasses supply the storage.
 */
package com.lorlevik.prowt.nd.nd_explstate_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class ESOlinePointArr_L01  implements jxobject {

    public ESOlinePointArr_L01 () {}
    
    abstract public int getarraysize () throws jxthrowable;

    /**
     * Access is by int index, and insertseq takes a whole ESOlinePointArr_L01 at an index.
     */
    abstract public BaseVector_L01 get (int index_1) throws jxthrowable;
    abstract public void set (int index_1,BaseVector_L01 el_1) throws jxthrowable;
    abstract public void removerange (int fromIndex_1,int toIndex_1) throws jxthrowable;
    abstract public void insert (int index_1,BaseVector_L01 el_1) throws jxthrowable;
    abstract public void insertseq (int index_1,ESOlinePointArr_L01 collection_1) throws jxthrowable;

    /**
     * toArray is the only member declared without jxthrowable.
     */
    abstract public Object[] toArray ();
}
