package com.lorlevik.prowt.nd.configassembly_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * String-keyed map that can also be walked by index: for n from 0 to getmapsize() minus one,
 * getkeybyindex(n) pairs with getbyindex(n). getmapsize and getcount are declared separately, and
 * nothing here states that they agree.
 */
abstract public class ValuesDict_L03 implements jxobject {

  /**
  *  This function returns the size of the map
  *  @return  Returns the number of elements
  *  @throws        jxthrowable
  */
  public abstract int getmapsize() throws jxthrowable;


  /**
  *  This function returns the count of the number of elements in the map
  *  @return	Returns count
  *  @throws        jxthrowable
  */
  abstract public int getcount() throws jxthrowable;


  /**
  *  This function returns the 'true' if an element identified 'k' exists
  *  @param	k
  *  @return	Returns true if 'k' exists else returns false
  *  @throws        jxthrowable
  */
  abstract public boolean contains(String k) throws jxthrowable;


  /**
  *  This function searches for an element identified by 'k' and returns it
  *  @param	k	Key to identify the node
  *  @return	Returns the element identified by 'k'
  *  @throws        jxthrowable
  */
  abstract public Values_L03 find(String k) throws jxthrowable;


  /**
  *  This function sets the element identified by 'k'
  *  @param	k	Key to identify the node
  *  @param	v	Value to be inserted
  *  @throws        jxthrowable
  */
  abstract public void set(String k, Values_L03 v) throws jxthrowable;


  /**
  *  This function sets the 'n'th element of the sequence by its index 'n'
  *  @param	v	Value to be inserted
  *  @param	n	Index of the element
  *  @throws        jxthrowable
  */
  abstract public void setbyindex(int n, Values_L03 v) throws jxthrowable;


  /**
  *  This function removes an element identified by 'k'
  *  @param	k	Key to identify the node
  *  @throws        jxthrowable
  */
  abstract public void remove(String k) throws jxthrowable;


  /**
  *  This function removes the 'n'th element of the sequence
  *  @param	n	Index of the element to be removed
  *  @throws        jxthrowable
  */
  abstract public void removebyindex(int n) throws jxthrowable;


  /**
  *  This function returns the element identified by 'n'
  *  @return	Returns the n'th element of the sequence
  *  @param	n	Index of the element
  *  @throws        jxthrowable
  */
  abstract public Values_L03 getbyindex(int n) throws jxthrowable;


  /**
  *  This function returns the key item whose index is 'i'
  *  @return	Returns the key of the 'i'th element of the sequence
  *  @param	i	Index into the map
  *  @throws        jxthrowable
  */
  abstract public String getkeybyindex(int i) throws jxthrowable;


  /**
  *  Generates an Array of class instances and returns them as a Java object array
  *  @return        Returns an array of user type objects
  */
  abstract public Object[] toArray();

}
