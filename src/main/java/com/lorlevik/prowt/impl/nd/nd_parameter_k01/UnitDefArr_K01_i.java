/*
 * Keeps a zero-based, growable sequence of UnitDef_K01 values in a raw ArrayList. Each index error
 * that list raises is rethrown as XInvalidSeqIndex_i, naming this sequence and an index. Slots may
 * hold null.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_k01.UnitDefArr_K01;
import com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01;

public class UnitDefArr_K01_i
    extends com.lorlevik.prowt.nd.nd_parameter_k01.UnitDefArr_K01 implements java.io.Serializable{

  public int getarraysize() throws jxthrowable {
    return mImpl.size();
  }

  public UnitDef_K01 get( int idx ) throws jxthrowable {
    try {
      // Throws an uncaught ClassCastException if the array constructor stored an object of another
      // type.
      return  (com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01) mImpl.get( idx);
    } catch ( IndexOutOfBoundsException x) {
      throw new XInvalidSeqIndex_i( this, idx);
    }
  }

  public void set( int idx, UnitDef_K01 value) throws jxthrowable  {
    int ii = -1;
    try {
      // Pads with nulls through idx first: with size 2 and idx 4 it adds three nulls, then sets
      // slot 4, leaving size 5.
      for ( ii = mImpl.size(); ii <= idx; ++ii) mImpl.add( null);
      mImpl.set( idx, value);
    } catch ( IndexOutOfBoundsException x) {
      throw new XInvalidSeqIndex_i( this, ii);
    }
  }

  public void removerange( int frominc, int toexcl) throws jxthrowable  {
    int ii = -1;
    try {
      // Walks from the top down so no removal shifts an index still to be removed: on [a,b,c,d]
      // with 1 and 3 it drops c, then b, leaving [a,d].
      for ( ii = toexcl - 1; ii >= frominc; --ii) mImpl.remove( ii);
    } catch ( IndexOutOfBoundsException x) {
      throw new XInvalidSeqIndex_i( this, ii);
    }
  }

  public void insert( int idx, UnitDef_K01 value) throws jxthrowable  {
    try {
      mImpl.add( idx, value);
    } catch ( IndexOutOfBoundsException x) {
      throw new XInvalidSeqIndex_i( this, idx);
    }
  }

  public void insertseq( int idx, UnitDefArr_K01 seq) throws jxthrowable  {
    int ii = -1;
    try {
      // When seq is the same implementation, its backing list is spliced in with one addAll; ii
      // stays -1 on this path.
      if ( seq instanceof UnitDefArr_K01_i) {
        mImpl.addAll( idx, ((UnitDefArr_K01_i) seq).mImpl);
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

  public static UnitDefArr_K01 create() throws jxthrowable {
    return new UnitDefArr_K01_i();
  }

  public java.lang.Object[] toArray() {
    return mImpl.toArray();
  }

  public UnitDefArr_K01_i( final java.lang.Object[] array) {
    mImpl = new java.util.ArrayList( array.length);
    for ( int ii = 0; ii < array.length; ++ii) mImpl.add( array[ ii]);
  }

  public UnitDefArr_K01_i() {
    mImpl = new java.util.ArrayList();
  }

  public String
  getCipTypeName()
  {
    return "nd_parameter_k01::UnitDefArr_K01";
  }

  
  private java.util.List mImpl = null;


}
