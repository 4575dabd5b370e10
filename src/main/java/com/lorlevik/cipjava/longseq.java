/*
 * Abstract indexed sequence of long values with get, set, insert, range removal and splicing in
 * another longseq. Declaring getarraysize makes CIPBeanInfo treat bean properties of this type as
 * collections.
 */
package com.lorlevik.cipjava;

public abstract class longseq implements jxobject {
	public abstract int getarraysize() throws jxthrowable;
	public abstract long get(int index) throws jxthrowable;
	public abstract void set(int index, long value) throws jxthrowable;
	public abstract void removerange(int start, int end) throws jxthrowable;
	public abstract void insert(int index, long value) throws jxthrowable;
	public abstract void insertseq(int index, longseq seq) throws jxthrowable;
	public abstract Object[] toArray();
}
