/*
 * Declares an indexed, mutable sequence of StyleRule_L01 items for concrete subclasses to
 * implement. getarraysize, get and set work by position, while insert, insertseq and removerange
 * change the length.
 */
package com.lorlevik.prowt.nd.nd_style_l01;

public abstract class StyleRuleArray_L01 implements com.lorlevik.cipjava.jxobject
{
    public abstract int getarraysize()
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract StyleRule_L01 get(int i)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract void set(int i ,StyleRule_L01 item)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract void removerange(int i1 ,int i2)
            throws com.lorlevik.cipjava.jxthrowable;

    public abstract void insert(int i ,StyleRule_L01 item)
            throws com.lorlevik.cipjava.jxthrowable;

    /**
     * Splices a whole StyleRuleArray_L01 in at position i, where insert adds only one rule.
     */
    public abstract void insertseq(int i ,StyleRuleArray_L01 seq)
            throws com.lorlevik.cipjava.jxthrowable;

    /**
    *Returns elements of sequence as local Java array.
    *@return elements of sequence
    */
    public abstract java.lang.Object[] toArray();
}
