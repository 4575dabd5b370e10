/*
 * Abstract sequence of Instance_J03 objects with int-indexed read and write, range removal, and
 * insertion of one element or a whole sequence. Every call except toArray may throw jxthrowable.
 * The class holds no fields, so subclasses supply all storage.
 */
package com.lorlevik.prowt.nd.nd_famtable_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class InstanceSeq_J03 implements jxobject {
    public InstanceSeq_J03() {    
    }
    
    abstract public int getarraysize() throws jxthrowable;
    
    abstract public Instance_J03 get(int index) throws jxthrowable;
    
    abstract public void set(int index, Instance_J03 value)
            throws jxthrowable;
    
    abstract public void removerange(int from, int to)
            throws jxthrowable;
    
    abstract public void insert(int location, Instance_J03 value)
            throws jxthrowable;
    
    abstract public void insertseq(int location, InstanceSeq_J03 seq)
            throws jxthrowable;
    
    abstract public Object[] toArray() ;
}
