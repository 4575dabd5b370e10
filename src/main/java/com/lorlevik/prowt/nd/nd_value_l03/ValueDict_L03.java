package com.lorlevik.prowt.nd.nd_value_l03;

/**
 *  a dictionary that maps property names (strings) to values
 *  interface understood by domain viewers is like one of a map
*/
public abstract class ValueDict_L03 implements com.lorlevik.cipjava.jxobject
{
    /**
    * size of the associated map implementation
    */
    public abstract int getmapsize() throws com.lorlevik.cipjava.jxthrowable;
    /**
    * number of elements in the dictionary
    */
    public abstract int getcount() throws com.lorlevik.cipjava.jxthrowable;
    /**
    * true if a value with the name is in the dictionary
    */
    public abstract boolean contains(java.lang.String name) throws com.lorlevik.cipjava.jxthrowable;
    /**
    * find an element by name
    */
    public abstract com.lorlevik.prowt.nd.nd_value_l03.Value_L03 find(java.lang.String name)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * set new value or replace an old one
    */
    public abstract void set(java.lang.String name,com.lorlevik.prowt.nd.nd_value_l03.Value_L03 nw)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * set a new value by index
    */
    public abstract void setbyindex(int idx,com.lorlevik.prowt.nd.nd_value_l03.Value_L03 nw)
			throws com.lorlevik.cipjava.jxthrowable,com.lorlevik.cipjava.jxthrowable;
    /**
    * remove a value from the dictionary
    */
    public abstract void remove(java.lang.String name) throws com.lorlevik.cipjava.jxthrowable;
    /**
    * remove an existing element by index
    */
    public abstract void removebyindex(int idx) throws com.lorlevik.cipjava.jxthrowable;
    /**
    * element access
    */
    public abstract com.lorlevik.prowt.nd.nd_value_l03.Value_L03 getbyindex(int idx)
			throws com.lorlevik.cipjava.jxthrowable;
    /**
    * key access
    */
    public abstract java.lang.String getkeybyindex(int idx) throws com.lorlevik.cipjava.jxthrowable;
    /**
    * direct access to the structures used to store all element data
    */
    public abstract java.lang.Object[] toArray();
}
