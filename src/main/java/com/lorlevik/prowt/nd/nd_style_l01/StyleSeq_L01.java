/*
 * Declares an indexed, mutable sequence of Style_L01 items for concrete subclasses to implement.
 * It uses the same positional get, set, insert and removerange scheme as StyleRuleArray_L01.
 */
package com.lorlevik.prowt.nd.nd_style_l01;

public abstract class StyleSeq_L01 implements com.lorlevik.cipjava.jxobject
{
    public abstract int getarraysize()
            throws com.lorlevik.cipjava.jxthrowable;

    /**
     * Each element is a Style_L01, which carries its own StyleRuleArray_L01 of rules.
     */
    public abstract Style_L01 get(int i)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract void set(int i ,Style_L01 item)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract void removerange(int i1 ,int i2)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract void insert(int i ,Style_L01 item)
            throws com.lorlevik.cipjava.jxthrowable;

    /**
     * Splices another StyleSeq_L01 in at position i, where insert adds a single Style_L01.
     */
    public abstract void insertseq(int i ,StyleSeq_L01 seq)
            throws com.lorlevik.cipjava.jxthrowable;

    /**
    *Returns elements of sequence as local Java array.
    *@return elements of sequence
    */
    public abstract java.lang.Object[] toArray();
}
