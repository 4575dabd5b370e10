/*
 * Abstract int-indexed sequence of Item_J03 objects that matches InstanceSeq_J03 method for
 * method: size, get, set, range removal, single and whole-sequence insertion, and toArray. Of
 * these, only toArray declares no jxthrowable. Implementations hold the data.
 */
package com.lorlevik.prowt.nd.nd_famtable_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class ItemSeq_J03 implements jxobject {
    public ItemSeq_J03() {    
    }
    
    abstract public int getarraysize() throws jxthrowable;
    
    abstract public Item_J03 get(int index) throws jxthrowable;
    
    abstract public void set(int index, Item_J03 value) throws jxthrowable;

    abstract public void removerange(int from, int to)
            throws jxthrowable;
    
    abstract public void insert(int location, Item_J03 value)
            throws jxthrowable;
    
    abstract public void insertseq(int location, ItemSeq_J03 seq)
            throws jxthrowable;
    
    abstract public Object[] toArray();
}
