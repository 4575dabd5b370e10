/*
 * Read-only record giving a substitute's int state id, int type code and string state name.
 */
package com.lorlevik.prowt.nd.nd_simprep_global_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface SubstituteStruct_L01 extends jxobject
{
  public int  getStateId() throws jxthrowable;
  public int  getType()    throws jxthrowable;
  public String getStateName()throws jxthrowable;
}
