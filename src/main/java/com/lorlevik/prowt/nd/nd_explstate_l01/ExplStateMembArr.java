/*
 * Abstract indexed container of ExplState_Member_L01 entries, returned by
 * ExplStateRule_L01.getExpStateCompArr, where subclasses supply the storage.
 */
package com.lorlevik.prowt.nd.nd_explstate_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class ExplStateMembArr  implements jxobject {

    public ExplStateMembArr () {}
    
    abstract public int getarraysize () throws jxthrowable;

    /**
     * Access is by int index, and insertseq takes a whole ExplStateMembArr at an index.
     */
    abstract public ExplState_Member_L01 get (int index_1) throws jxthrowable;
    abstract public void set (int index_1,ExplState_Member_L01 el_1) throws jxthrowable;
    abstract public void removerange (int fromIndex_1,int toIndex_1) throws jxthrowable;
    abstract public void insert (int index_1,ExplState_Member_L01 el_1) throws jxthrowable;
    abstract public void insertseq (int index_1,ExplStateMembArr collection_1) throws jxthrowable;

    /**
     * toArray is the only member declared without jxthrowable.
     */
    abstract public Object[] toArray ();
}
