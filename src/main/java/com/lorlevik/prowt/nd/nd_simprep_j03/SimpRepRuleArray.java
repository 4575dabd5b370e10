/*
 * Declares an index-addressed, growable sequence of SimpRepRule_J03 with get and set, removal of
 * an index range, and insertion of either one rule or a whole other SimpRepRuleArray at a
 * position.
 */
package com.lorlevik.prowt.nd.nd_simprep_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class SimpRepRuleArray implements jxobject
{

  public abstract int   getarraysize() throws jxthrowable;

  public abstract SimpRepRule_J03  get( int i ) throws jxthrowable;

  public abstract void set( int index, SimpRepRule_J03 val )
    throws jxthrowable;

  public abstract void removerange( int fromindex, int toindex )
    throws jxthrowable;

  public abstract void insert( int index, SimpRepRule_J03 value )
    throws jxthrowable;

  public abstract void insertseq( int index, SimpRepRuleArray val )
    throws jxthrowable;

  /**
   * toArray is the only member here without a jxthrowable clause.
   */
  public abstract Object[] toArray();

}
