/*
 * Abstract indexed sequence of double values with get, set, insert, range removal and splicing in
 * another realseq. Declaring getarraysize makes CIPBeanInfo treat bean properties of this type as
 * collections.
 */
package com.lorlevik.cipjava;

public	abstract class realseq implements jxobject {
	public	abstract int getarraysize() throws jxthrowable;
	public	abstract double get(int index) throws jxthrowable;
	public	abstract void set(int index, double value) throws jxthrowable;
	public	abstract void removerange(int start, int end) throws jxthrowable;
	public	abstract void insert(int index, double value) throws jxthrowable;
	public	abstract void insertseq(int index, realseq seq) throws jxthrowable;
	public	abstract Object[] toArray();
}
