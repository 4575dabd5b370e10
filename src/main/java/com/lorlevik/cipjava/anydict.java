/*
 * Abstract dictionary from string keys to arbitrary objects, readable and writable by key or by
 * position; getkeybyindex and getbyindex together let a caller walk the entries. Because it
 * declares getmapsize, CIPBeanInfo treats bean properties of this type as collections and binds
 * them to _get and _set accessors.
 */
package com.lorlevik.cipjava;

abstract public class anydict implements jxobject {
	abstract public int getmapsize() throws jxthrowable;
	abstract public int getcount() throws jxthrowable;
	abstract public boolean contains(String key) throws jxthrowable;
	abstract public Object find(String key) throws jxthrowable;
	abstract public void set(String key, Object value) throws jxthrowable;
	abstract public void setbyindex(int index, Object value) throws jxthrowable;
	abstract public void remove(String key) throws jxthrowable;
	abstract public void removebyindex(int index) throws jxthrowable;
	abstract public Object getbyindex(int index) throws jxthrowable;
	abstract public String getkeybyindex(int index) throws jxthrowable;
	abstract public Object[] toArray();
}
