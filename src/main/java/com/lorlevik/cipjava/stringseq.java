/*
 * Abstract indexed sequence of strings with get, set, insert, range removal and splicing in
 * another stringseq. Declaring getarraysize makes CIPBeanInfo treat bean properties of this type
 * as collections.
 */
package com.lorlevik.cipjava;

abstract public class stringseq implements jxobject {
	abstract public int getarraysize() throws jxthrowable;
	abstract public String get(int index) throws jxthrowable;
	abstract public void set(int index, String value) throws jxthrowable;
	abstract public void removerange(int start, int end) throws jxthrowable;
	abstract public void insert(int index, String value) throws jxthrowable;
	abstract public void insertseq(int index, stringseq seq) throws jxthrowable;
	abstract public Object[] toArray();
}
