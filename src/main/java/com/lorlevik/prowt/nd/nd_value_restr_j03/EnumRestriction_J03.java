package com.lorlevik.prowt.nd.nd_value_restr_j03;

/**
 *  Enumeration-based restriction on a value set
*/
public abstract class EnumRestriction_J03 implements com.lorlevik.cipjava.jxobject
{
    /**
    * number of referenced values
    */
    public abstract int getarraysize() throws com.lorlevik.cipjava.jxthrowable;
    /**
     * Index runs from 0 to getarraysize() minus 1.
     */
    public abstract com.lorlevik.prowt.nd.nd_value_j03.Value_J03 get(int idx)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
     * Overwrites an existing slot; the array does not grow.
     */
    public abstract void set(int idx,com.lorlevik.prowt.nd.nd_value_j03.Value_J03 nw)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
     * Removes count elements starting at idx, shifting later ones down.
     */
    public abstract void removerange(int idx,int count) throws com.lorlevik.cipjava.jxthrowable;
    /**
     * Inserts before position i1, so later elements move up by one.
     */
    public abstract void insert(int i1,com.lorlevik.prowt.nd.nd_value_j03.Value_J03 nw)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
     * Inserts every element of nw, keeping their order, starting at idx.
     */
    public abstract void insertseq(int idx,EnumRestriction_J03 nw)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * direct access to the data field of the array
    */
    public abstract java.lang.Object[] toArray();
}
