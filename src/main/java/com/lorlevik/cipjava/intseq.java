/*
 * Abstract indexed sequence of int values with get, set, insert, range removal and splicing in
 * another intseq. Declaring getarraysize makes CIPBeanInfo treat such properties as collections.
 */
package com.lorlevik.cipjava;

public abstract class intseq implements jxobject {
	public abstract int getarraysize() throws jxthrowable;
	public abstract int get(int index) throws jxthrowable;
	public abstract void set(int index, int value) throws jxthrowable;
	public abstract void removerange(int start, int end) throws jxthrowable;
	public abstract void insert(int index, int value) throws jxthrowable;
	public abstract void insertseq(int index, intseq seq) throws jxthrowable;
	public abstract Object[] toArray();
}
