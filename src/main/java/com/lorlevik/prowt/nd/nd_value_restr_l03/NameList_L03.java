package com.lorlevik.prowt.nd.nd_value_restr_l03;

/**
 *  a list of string names
*/
public abstract class NameList_L03 implements com.lorlevik.cipjava.jxobject
{
    /**
    * number of names
    */
    public abstract int getarraysize() throws com.lorlevik.cipjava.jxthrowable;
    /**
     * Index runs from 0 to getarraysize() minus 1.
     */
    public abstract java.lang.String get(int idx)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
     * Overwrites an existing name at idx; the list does not grow.
     */
    public abstract void set(int idx,java.lang.String nw)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
     * Removes count names starting at idx, shifting later ones down.
     */
    public abstract void removerange(int idx,int count) throws com.lorlevik.cipjava.jxthrowable;
    /**
     * Inserts before position i1, so later names move up by one.
     */
    public abstract void insert(int i1,java.lang.String nw)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
     * Inserts every name of nw, keeping their order, starting at idx.
     */
    public abstract void insertseq(int idx,NameList_L03 nw)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * direct access to the data field of the array
    */
    public abstract java.lang.Object[] toArray();
}
