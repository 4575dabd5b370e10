/*
 * Declares a String-keyed dictionary of Value_K01 entries, each of which adds a unit to a
 * Value_J03. It uses the same dual access as SimpleValueDict_J03. contains, find, set and remove
 * work by key, while getbyindex, getkeybyindex, setbyindex and removebyindex work by int position.
 * getmapsize and getcount report sizes.
 */
package com.lorlevik.prowt.nd.nd_value_k01;

public abstract class ValueDict_K01 implements com.lorlevik.cipjava.jxobject
{
    public abstract int getmapsize()
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract int getcount()
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract boolean contains(java.lang.String key)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract Value_K01 find(java.lang.String key)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract void set(java.lang.String key ,Value_K01 value)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract void setbyindex(int i ,Value_K01 value)
            throws com.lorlevik.cipjava.jxthrowable ,
            com.lorlevik.cipjava.jxthrowable;

    public abstract void remove(java.lang.String key)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract void removebyindex(int i)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract Value_K01 getbyindex(int i)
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
