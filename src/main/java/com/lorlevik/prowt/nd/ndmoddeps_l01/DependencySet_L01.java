/*
 * Offers the same indexed-sequence operations as DependencySet_J03 but is typed to Dependency_L01;
 * it does not extend DependencySet_J03, so it cannot be passed where that type is expected.
 */
package com.lorlevik.prowt.nd.ndmoddeps_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class DependencySet_L01 implements jxobject {
 // methods
 public abstract int getarraysize() throws jxthrowable;
 public abstract Dependency_L01 get(int index) throws jxthrowable;
 public abstract void set(int index, Dependency_L01 value) 
	 throws jxthrowable;
 public abstract void removerange(int start, int count) 
	 throws jxthrowable;
 public abstract void insert(int pos, Dependency_L01 value) 
	 throws jxthrowable;
 public abstract void insertseq(int pos, DependencySet_L01 values) 
	 throws jxthrowable;
 /**
  * toArray alone declares no jxthrowable and returns Object elements.
  */
 public abstract Object[] toArray();
}
