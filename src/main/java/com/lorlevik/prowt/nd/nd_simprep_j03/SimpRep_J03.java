/*
 * Exposes a SimpRepRuleArray of rules and a MemberDict that maps string keys to Member_J03
 * entries.
 */
package com.lorlevik.prowt.nd.nd_simprep_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface SimpRep_J03 extends jxobject
{

  public SimpRepRuleArray getRules() throws jxthrowable;

  public MemberDict getRefDesig_Comp_Map() throws jxthrowable;

}
