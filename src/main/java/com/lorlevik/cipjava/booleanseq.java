/*
 * Abstract indexed sequence of boolean values with get, set, insert, range removal and splicing in
 * another booleanseq. Declaring getarraysize makes CIPBeanInfo treat bean properties of this type
 * as collections.
 */
package com.lorlevik.cipjava;

public abstract class booleanseq implements jxobject {
	public abstract int getarraysize() throws jxthrowable;
	public	abstract boolean get(int index) throws jxthrowable;
	public abstract void set(int index, boolean value) throws jxthrowable;
	public abstract void removerange(int start, int end) throws jxthrowable;
	public abstract void insert(int index, boolean value) throws jxthrowable;
	public	abstract void insertseq(int index, booleanseq seq) throws jxthrowable;
	public abstract Object[] toArray();
}
