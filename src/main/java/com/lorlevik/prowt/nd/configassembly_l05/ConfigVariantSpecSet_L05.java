package com.lorlevik.prowt.nd.configassembly_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Ordered sequence of variant specifications, with the same index rules as the other sequence
 * classes.
 */
abstract public class ConfigVariantSpecSet_L05 implements jxobject {

  /**
  *  This function returns the size of the sequence
  *  @return        Returns length of the sequence
  *  @throws        jxthrowable
  */
  abstract public int getarraysize() throws jxthrowable;


  /**
  *  This function returns the i'th element of the sequence
  *  @return        Returns the i'th element of the sequence
  *  @param         i index into sequence
  *  @throws        jxthrowable
  */
  abstract public ConfigVariantSpec_L05 get(int i ) throws jxthrowable;


  /**
  *  This function sets the i'th element of the sequence
  *  @param         i index into sequence;
  *  @param         a	Element to be set
  *  @throws        jxthrowable
  */
  abstract public void set(int i, ConfigVariantSpec_L05 a) throws jxthrowable;


  /**
  *  Removes the elements from the sequence from i upto i1.
  *  @param         i	Index into the sequence;
  *  @throws        jxthrowable
  */
  abstract public void removerange(int i, int i1) throws jxthrowable;


  /**
  *  Inserts the element in front of the element pointed to by i.
  *  @param         i	Index into the sequence;
  *  @param         a	Element to be inserted
  *  @throws        jxthrowable
  */
  abstract public void insert(int i, ConfigVariantSpec_L05 a) throws jxthrowable;


  /**
  *  Inserts the elements of sequence 'a' in front of the element pointed to by i.
  *  @param         i	Index into the sequence;
  *  @param         a	Sequence to be inserted
  *  @throws        jxthrowable
  */
  abstract public void insertseq(int i, ConfigVariantSpecSet_L05 a) throws jxthrowable;


  /**
  *  Generates an Array of class instances and returns them as a Java object array
  *  @return        Returns an array of user type objects
  */
  abstract public Object[] toArray();

}
