/*
 * Abstract indexed container of DsgntItem_K01 elements, where subclasses supply the storage and
 * the body of every access call.
 */
package com.lorlevik.prowt.nd.nd_designate_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class DsgntItemArray  implements jxobject {

    public DsgntItemArray () {}
    
    abstract public int getarraysize () throws jxthrowable;

    /**
     * Single elements are read, replaced or inserted by an int index, while insertseq takes a
     * whole DsgntItemArray at an index.
     */
    abstract public DsgntItem_K01 get (int index_1) throws jxthrowable;
    abstract public void set (int index_1,DsgntItem_K01 el_1) throws jxthrowable;
    abstract public void removerange (int fromIndex_1,int toIndex_1) throws jxthrowable;
    abstract public void insert (int index_1,DsgntItem_K01 el_1) throws jxthrowable;
    abstract public void insertseq (int index_1,DsgntItemArray collection_1) throws jxthrowable;

    /**
     * Unlike the other members, toArray declares no jxthrowable.
     */
    abstract public Object[] toArray ();
}
