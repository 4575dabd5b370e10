/*
 * Abstract indexed sequence of short values with get, set, insert, range removal and splicing in
 * another shortseq. Declaring getarraysize makes CIPBeanInfo treat bean properties of this type as
 * collections.
 */
package com.lorlevik.cipjava;

public	abstract class shortseq implements jxobject {
	public	abstract int getarraysize() throws jxthrowable;
	public	abstract short get(int index) throws jxthrowable;
	public	abstract void set(int index, short value) throws jxthrowable;
	public	abstract void removerange(int start, int end) throws jxthrowable;
	public	abstract void insert(int index, short value) throws jxthrowable;
	public	abstract void insertseq(int index, shortseq seq) throws jxthrowable;
	public	abstract Object[] toArray();
}
