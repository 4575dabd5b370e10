/*
 * Abstract indexed sequence of arbitrary objects with get, set, insert, range removal and splicing
 * in another sequence. Declaring getarraysize makes CIPBeanInfo treat bean properties of this type
 * as collections.
 */
package com.lorlevik.cipjava;

abstract public class anyseq implements jxobject {
	abstract public int getarraysize() throws jxthrowable;
	abstract public Object get(int index) throws jxthrowable;
	abstract public void set(int index, Object value) throws jxthrowable;
	abstract public void removerange(int start, int end) throws jxthrowable;
	abstract public void insert(int index, Object value) throws jxthrowable;
	abstract public void insertseq(int index, anyseq seq) throws jxthrowable;
	abstract public Object[] toArray();
}
