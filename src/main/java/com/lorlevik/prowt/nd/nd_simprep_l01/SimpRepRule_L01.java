/*
 * Has the same designator and action shape as SimpRepRule_J03, plus a substitution id table held
 * as an intseq, a SubstituteStruct_L01, and two int values returned by getSetBy and getAttrs.
 */
package com.lorlevik.prowt.nd.nd_simprep_l01;

import com.lorlevik.cipjava.intseq;
import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_simprep_global_l01.SubstituteStruct_L01;

public interface SimpRepRule_L01 extends jxobject
{

  public intseq getRefDesignator() throws jxthrowable;

  public SimpRepAction_L01 getAction() throws jxthrowable;

  public intseq getSubstIdTab() throws jxthrowable;

  public SubstituteStruct_L01 getSubstitute() throws jxthrowable;

  public int getSetBy() throws jxthrowable;
  public int getAttrs() throws jxthrowable;

}
