/*
 * Pairs a reference designator, held as an intseq of ints, with a SimpRepAction_J03.
 */
package com.lorlevik.prowt.nd.nd_simprep_j03;

import com.lorlevik.cipjava.intseq;
import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface SimpRepRule_J03 extends jxobject
{

  public intseq getRefDesignator() throws jxthrowable;

  public SimpRepAction_J03 getAction() throws jxthrowable;

}
