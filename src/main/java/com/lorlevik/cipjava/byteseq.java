/*
 * Abstract indexed sequence of byte values with get, set, insert, range removal and splicing in
 * another byteseq. Declaring getarraysize makes CIPBeanInfo treat bean properties of this type as
 * collections.
 */
package com.lorlevik.cipjava;

public	abstract class byteseq implements jxobject {
	public	abstract int getarraysize() throws jxthrowable;
	public	abstract byte get(int index) throws jxthrowable;
	public	abstract void set(int index, byte value) throws jxthrowable;
	public	abstract void removerange(int start, int end) throws jxthrowable;
	public	abstract void insert(int index, byte value) throws jxthrowable;
	public	abstract void insertseq(int index, byteseq seq) throws jxthrowable;
	public	abstract Object[] toArray();
}
