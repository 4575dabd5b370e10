/*
 * Declares a String-keyed dictionary of SimpleValue_J03 entries that can be reached either by key
 * or by int position. contains, find, set and remove work by key. getbyindex, getkeybyindex,
 * setbyindex and removebyindex work by position, so a caller can walk the entries by index and
 * read each key and value in parallel. getmapsize and getcount report sizes.
 */
package com.lorlevik.prowt.nd.nd_value_j03;

public abstract class SimpleValueDict_J03 implements com.lorlevik.cipjava.jxobject
{
    public abstract int getmapsize()
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract int getcount()
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract boolean contains(java.lang.String key)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract SimpleValue_J03 find(java.lang.String key)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract void set(java.lang.String key ,SimpleValue_J03 value)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract void setbyindex(int i ,SimpleValue_J03 value)
            throws com.lorlevik.cipjava.jxthrowable ,
            com.lorlevik.cipjava.jxthrowable;

    public abstract void remove(java.lang.String key)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract void removebyindex(int i)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract SimpleValue_J03 getbyindex(int i)
            throws com.lorlevik.cipjava.jxthrowable;

    /**
     * Pairs with getbyindex at the same i, giving the key of the entry whose value getbyindex
     * returns.
     */
    public abstract java.lang.String getkeybyindex(int i)
            throws com.lorlevik.cipjava.jxthrowable;

    /**
    *Returns elements of sequence as local Java array.
    *@return elements of sequence
    */
    public abstract java.lang.Object[] toArray();
}
