/*
 * Abstract dictionary from string keys to long values, readable and writable by key or by
 * position; getkeybyindex and getbyindex together let a caller walk the entries. Declaring
 * getmapsize makes CIPBeanInfo treat bean properties of this type as collections.
 */
package com.lorlevik.cipjava;

public abstract class longdict implements jxobject {
	public abstract int getmapsize() throws jxthrowable;
	public abstract int getcount() throws jxthrowable;
	public abstract boolean contains(String key) throws jxthrowable;
	public abstract long find(String key) throws jxthrowable;
	public abstract void set(String key, long value) throws jxthrowable;
	public abstract void setbyindex(int index, long value) throws jxthrowable;
	public abstract void remove(String key) throws jxthrowable;
	public abstract void removebyindex(int index) throws jxthrowable;
	public abstract long getbyindex(int index) throws jxthrowable;
	public abstract String getkeybyindex(int index) throws jxthrowable;
	public abstract Object[] toArray();
}
