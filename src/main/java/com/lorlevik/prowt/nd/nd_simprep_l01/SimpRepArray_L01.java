/*
 * Returns a SimpRepSeq_L01 of entries together with a master rep id whose Integer type allows
 * null.
 */
package com.lorlevik.prowt.nd.nd_simprep_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface SimpRepArray_L01 extends jxobject
{

  public SimpRepSeq_L01 getSimpRepsArray() throws jxthrowable;



  public Integer getMasterRepId() throws jxthrowable;



}
