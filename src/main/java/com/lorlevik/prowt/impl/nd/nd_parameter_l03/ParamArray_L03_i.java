/*
 * Keeps a zero-based, growable sequence of Parameter_L03 values in a raw ArrayList. Each index
 * error the list raises is caught and rethrown as XInvalidSeqIndex_i with this sequence and an
 * index. Slots may be null.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_l03;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_l03.ParamArray_L03;
import com.lorlevik.prowt.nd.nd_parameter_l03.Parameter_L03;

public class ParamArray_L03_i
    extends com.lorlevik.prowt.nd.nd_parameter_l03.ParamArray_L03 implements java.io.Serializable{

  public int getarraysize() throws jxthrowable {
    return mImpl.size();
  }

  public com.lorlevik.prowt.nd.nd_parameter_l03.Parameter_L03 get( int idx ) throws jxthrowable {
    try {
      // Null slots, including padding left by set, come back as null. An element that is not a
      // Parameter_L03, stored through the array constructor, fails the cast with
      // ClassCastException.
      return  (com.lorlevik.prowt.nd.nd_parameter_l03.Parameter_L03) mImpl.get( idx);
    } catch ( IndexOutOfBoundsException x) {
      throw new XInvalidSeqIndex_i( this, idx);
    }
  }

  public void set( int idx, Parameter_L03 value) throws jxthrowable  {
    int ii = -1;
    try {
      // Writing past the end grows the list with nulls so the set below lands on a valid slot; for
      // example, size 0 and idx 1 give [null, value].
      for ( ii = mImpl.size(); ii <= idx; ++ii) mImpl.add( null);
      mImpl.set( idx, value);
    } catch ( IndexOutOfBoundsException x) {
      throw new XInvalidSeqIndex_i( this, ii);
    }
  }

  public void removerange( int frominc, int toexcl) throws jxthrowable  {
    int ii = -1;
    try {
      // An empty or reversed range removes nothing. If frominc is negative, the elements already
      // removed from the top stay removed when the error is thrown.
      for ( ii = toexcl - 1; ii >= frominc; --ii) mImpl.remove( ii);
    } catch ( IndexOutOfBoundsException x) {
      throw new XInvalidSeqIndex_i( this, ii);
    }
  }

  public void insert( int idx, Parameter_L03 value) throws jxthrowable  {
    try {
      // ArrayList accepts idx from 0 up to the current size; at the size it appends.
      mImpl.add( idx, value);
    } catch ( IndexOutOfBoundsException x) {
      throw new XInvalidSeqIndex_i( this, idx);
    }
  }

  public void insertseq( int idx, ParamArray_L03 seq) throws jxthrowable  {
    int ii = -1;
    try {
      if ( seq instanceof ParamArray_L03_i) {
        mImpl.addAll( idx, ((ParamArray_L03_i) seq).mImpl);
      } else {
        int count = seq.getarraysize();
        for ( ii = 0; ii < count; ++ii) {
          mImpl.add( idx + ii, seq.get( ii));
        }
      }
    } catch ( IndexOutOfBoundsException x) {
      throw new XInvalidSeqIndex_i( this, ii);
    }
  }

  public static ParamArray_L03 create() throws jxthrowable {
    return new ParamArray_L03_i();
  }

  public java.lang.Object[] toArray() {
    return mImpl.toArray();
  }

  public ParamArray_L03_i( final java.lang.Object[] array) {
    mImpl = new java.util.ArrayList( array.length);
    for ( int ii = 0; ii < array.length; ++ii) mImpl.add( array[ ii]);
  }

  public ParamArray_L03_i() {
    mImpl = new java.util.ArrayList();
  }
  
  public String
  getCipTypeName()
  {
  	return "nd_parameter_l03::ParamArray_L03";
  }
  
  private java.util.List mImpl = null;


}
