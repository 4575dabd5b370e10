/*
 * Describes one SimpRep_L01 entry: its SimpRepRuleArray_L01 of rules, a string name, an int id,
 * and two separate int attribute fields.
 */
package com.lorlevik.prowt.nd.nd_simprep_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface SimpRep_L01 extends jxobject
{

  public SimpRepRuleArray_L01 getRules() throws jxthrowable;
  public String getSimpRepName() throws jxthrowable;
  public int getSimpRepId() throws jxthrowable;
  public int getGenAttrs() throws jxthrowable;
  public int getAppAttrs() throws jxthrowable;


}
