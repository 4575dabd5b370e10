/*
 * Declares an index-addressed, growable sequence of SimpRep_L01 entries with get and set, removal
 * of an index range, and insertion of one entry or another whole SimpRepSeq_L01 at a position.
 */
package com.lorlevik.prowt.nd.nd_simprep_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class SimpRepSeq_L01 implements jxobject
{

  public abstract int   getarraysize() throws jxthrowable;

  public abstract SimpRep_L01  get( int i ) throws jxthrowable;

  public abstract void set( int index, SimpRep_L01 val )
    throws jxthrowable;

  public abstract void removerange( int fromindex, int toindex )
    throws jxthrowable;

  public abstract void insert( int index, SimpRep_L01 value )
    throws jxthrowable;

  public abstract void insertseq( int index, SimpRepSeq_L01 val )
    throws jxthrowable;

  /**
   * toArray is the only member here without a jxthrowable clause.
   */
  public abstract Object[] toArray();

}
