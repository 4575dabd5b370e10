/*
 * Declares an index-addressed, growable sequence of SimpRepRule_L01 with get and set, removal of
 * an index range, and insertion of one rule or another SimpRepRuleArray_L01 at a position.
 */
package com.lorlevik.prowt.nd.nd_simprep_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class SimpRepRuleArray_L01 implements jxobject
{

  public abstract int   getarraysize() throws jxthrowable;

  public abstract SimpRepRule_L01  get( int i ) throws jxthrowable;

  public abstract void set( int index, SimpRepRule_L01 val )
    throws jxthrowable;

  public abstract void removerange( int fromindex, int toindex )
    throws jxthrowable;

  public abstract void insert( int index, SimpRepRule_L01 value )
    throws jxthrowable;

  /**
   * insertseq takes a whole sequence of the same abstract type, so two rule arrays can be combined
   * in one call.
   */
  public abstract void insertseq( int index, SimpRepRuleArray_L01 val )
    throws jxthrowable;

  /**
   * toArray alone declares no jxthrowable.
   */
  public abstract Object[] toArray();

}
