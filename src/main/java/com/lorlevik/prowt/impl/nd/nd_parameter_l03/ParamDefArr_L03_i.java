/*
 * Keeps a zero-based, growable sequence of ParameterDef_L03 values in a raw ArrayList. Every index
 * error from the list is turned into XInvalidSeqIndex_i carrying this sequence and an index, and
 * null slots are allowed.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_l03;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_l03.ParamDefArr_L03;
import com.lorlevik.prowt.nd.nd_parameter_l03.ParameterDef_L03;

public class ParamDefArr_L03_i
    extends com.lorlevik.prowt.nd.nd_parameter_l03.ParamDefArr_L03 implements java.io.Serializable{

  public int getarraysize() throws jxthrowable {
    return mImpl.size();
  }

  public com.lorlevik.prowt.nd.nd_parameter_l03.ParameterDef_L03 get( int idx ) throws jxthrowable {
    try {
      return  (com.lorlevik.prowt.nd.nd_parameter_l03.ParameterDef_L03) mImpl.get( idx);
    } catch ( IndexOutOfBoundsException x) {
      throw new XInvalidSeqIndex_i( this, idx);
    }
  }

  public void set( int idx, ParameterDef_L03 value) throws jxthrowable  {
    int ii = -1;
    try {
      for ( ii = mImpl.size(); ii <= idx; ++ii) mImpl.add( null);
      mImpl.set( idx, value);
    } catch ( IndexOutOfBoundsException x) {
      throw new XInvalidSeqIndex_i( this, ii);
    }
  }

  public void removerange( int frominc, int toexcl) throws jxthrowable  {
    int ii = -1;
    try {
      // Removal runs from toexcl - 1 down to frominc so the indices still pending do not shift;
      // removing 0 to 2 from [a,b,c] deletes b, then a, leaving [c].
      for ( ii = toexcl - 1; ii >= frominc; --ii) mImpl.remove( ii);
    } catch ( IndexOutOfBoundsException x) {
      throw new XInvalidSeqIndex_i( this, ii);
    }
  }

  public void insert( int idx, ParameterDef_L03 value) throws jxthrowable  {
    try {
      mImpl.add( idx, value);
    } catch ( IndexOutOfBoundsException x) {
      throw new XInvalidSeqIndex_i( this, idx);
    }
  }

  public void insertseq( int idx, ParamDefArr_L03 seq) throws jxthrowable  {
    int ii = -1;
    try {
      if ( seq instanceof ParamDefArr_L03_i) {
        mImpl.addAll( idx, ((ParamDefArr_L03_i) seq).mImpl);
      } else {
        int count = seq.getarraysize();
        for ( ii = 0; ii < count; ++ii) {
          // Other implementations are copied one element at a time through getarraysize and get,
          // each going to idx plus its offset so order is kept; idx 2 with three elements fills
          // slots 2, 3 and 4.
          mImpl.add( idx + ii, seq.get( ii));
        }
      }
    } catch ( IndexOutOfBoundsException x) {
      throw new XInvalidSeqIndex_i( this, ii);
    }
  }

  public static ParamDefArr_L03 create() throws jxthrowable {
    return new ParamDefArr_L03_i();
  }

  public java.lang.Object[] toArray() {
    return mImpl.toArray();
  }

  /**
   * Copies the array's element references into a new list presized to its length; a null array
   * throws NullPointerException at array.length.
   */
  public ParamDefArr_L03_i( final java.lang.Object[] array) {
    mImpl = new java.util.ArrayList( array.length);
    for ( int ii = 0; ii < array.length; ++ii) mImpl.add( array[ ii]);
  }

  public ParamDefArr_L03_i() {
    mImpl = new java.util.ArrayList();
  }
  
  public String
  getCipTypeName()
  {
  	return "nd_parameter_l03::ParamDefArr_L03";
  }
  
  private java.util.List mImpl = null;


}
