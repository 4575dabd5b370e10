/*
 * Has the same members as SimpRepRule_L01, except that the designator and the substitution id
 * table are IdPath_L05 rather than intseq. The action type and the SubstituteStruct_L01 are reused
 * unchanged from the l01 and global l01 packages.
 */
package com.lorlevik.prowt.nd.nd_simprep_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_simprep_global_l01.SubstituteStruct_L01;
import com.lorlevik.prowt.nd.nd_simprep_l01.SimpRepAction_L01;
import com.lorlevik.prowt.nd.ndcreoid_l05.IdPath_L05;

public interface SimpRepRule_L05 extends jxobject
{

  public IdPath_L05 getRefDesignator() throws jxthrowable;

  public SimpRepAction_L01 getAction() throws jxthrowable;

  public IdPath_L05 getSubstIdTab() throws jxthrowable;

  public SubstituteStruct_L01 getSubstitute() throws jxthrowable;

  public int getSetBy() throws jxthrowable;
  public int getAttrs() throws jxthrowable;

}
