/*
 * Abstract dictionary from String keys to Value_J03. It can be reached by key through contains,
 * find, set and remove, or by int index through getbyindex, getkeybyindex, setbyindex and
 * removebyindex. Implementations own the storage.
 */
package com.lorlevik.prowt.nd.nd_famtable_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_value_j03.Value_J03;

public abstract class ValueDict_J03 implements jxobject
{
	public ValueDict_J03() 
	{
	}
	
	/**
	 * getmapsize and getcount both return an int, and nothing shown here separates their meaning,
	 * so check the implementation before relying on either.
	 */
	abstract public int getmapsize() throws jxthrowable;
	
	abstract public int getcount() throws jxthrowable;
	
	abstract public boolean contains(String key) throws jxthrowable;
	
	abstract public Value_J03 find(String key) throws jxthrowable;
	
	abstract public void set(String key, Value_J03 value) throws jxthrowable;
	
	abstract public void setbyindex(int index, Value_J03 value) throws jxthrowable, jxthrowable
		   ;
	abstract public void remove(String key) throws jxthrowable;
	
	abstract public void removebyindex(int index) throws jxthrowable;
	
	abstract public Value_J03 getbyindex(int index) throws jxthrowable;
	
	abstract public String getkeybyindex(int index) throws jxthrowable;
	
	abstract public Object[] toArray() ;
}
