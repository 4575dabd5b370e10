/*
 * Declares an index-addressed, growable sequence of SimpRepRule_L05 with get and set, removal of
 * an index range, and insertion of one rule or another SimpRepRuleArray_L05 at a position.
 */
package com.lorlevik.prowt.nd.nd_simprep_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class SimpRepRuleArray_L05 implements jxobject
{

  public abstract int   getarraysize() throws jxthrowable;

  public abstract SimpRepRule_L05  get( int i ) throws jxthrowable;

  public abstract void set( int index, SimpRepRule_L05 val )
    throws jxthrowable;

  public abstract void removerange( int fromindex, int toindex )
    throws jxthrowable;

  public abstract void insert( int index, SimpRepRule_L05 value )
    throws jxthrowable;

  /**
   * insertseq accepts only a SimpRepRuleArray_L05, so L01 rule arrays cannot be spliced in
   * directly.
   */
  public abstract void insertseq( int index, SimpRepRuleArray_L05 val )
    throws jxthrowable;

  public abstract Object[] toArray();

}
