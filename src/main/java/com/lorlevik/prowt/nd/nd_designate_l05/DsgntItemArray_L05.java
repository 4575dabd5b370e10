/*
 * Abstract indexed container of DsgntItem_L05 elements, where subclasses supply the storage and
 * every access call.
 */
package com.lorlevik.prowt.nd.nd_designate_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class DsgntItemArray_L05  implements jxobject {

    public DsgntItemArray_L05 () {}
    
    abstract public int getarraysize () throws jxthrowable;

    /**
     * Elements are read, replaced or inserted by an int index, and insertseq takes a whole
     * DsgntItemArray_L05 at an index.
     */
    abstract public DsgntItem_L05 get (int index_1) throws jxthrowable;
    abstract public void set (int index_1,DsgntItem_L05 el_1) throws jxthrowable;
    abstract public void removerange (int fromIndex_1,int toIndex_1) throws jxthrowable;
    abstract public void insert (int index_1,DsgntItem_L05 el_1) throws jxthrowable;
    abstract public void insertseq (int index_1,DsgntItemArray_L05 collection_1) throws jxthrowable;

    /**
     * toArray is the only member declared without jxthrowable.
     */
    abstract public Object[] toArray ();
}
