/*
 * Declares an abstract map of Parameter_J01 entries keyed by String name that can also be walked
 * by position. find, set, contains and remove work by name, while getbyindex, getkeybyindex,
 * setbyindex and removebyindex work by index.
 */
package com.lorlevik.prowt.nd.ndpobject_j01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class ParameterDict implements jxobject {

	public ParameterDict () {}

	public abstract int getmapsize()
		throws jxthrowable;
	public abstract int getcount() 
	    throws jxthrowable;
	public abstract boolean contains( String name ) 
	    throws jxthrowable;
	public abstract Parameter_J01 find( String name ) 
	    throws jxthrowable;
	public abstract void set( String _key, Parameter_J01 p ) 
	    throws jxthrowable;
	public abstract void setbyindex( int idx, Parameter_J01 p ) 
	    throws jxthrowable;
	public abstract void remove( String key ) 
	    throws jxthrowable;
	public abstract void removebyindex( int idx ) 
	    throws jxthrowable;
	public abstract Parameter_J01 getbyindex( int idx ) 
	    throws jxthrowable;
	public abstract String getkeybyindex( int idx ) 
	    throws jxthrowable;
	/**
	 * This is the only abstract method here without a jxthrowable clause, so entries can be copied
	 * out without handling that exception.
	 */
	public abstract Object[] toArray();
}
