/*
 * Describes an action as an int type and a boxed rep that may be null; unlike SimpRepAction_J03,
 * it has no status.
 */
package com.lorlevik.prowt.nd.nd_simprep_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface SimpRepAction_L01 extends jxobject
{
  public int     getType() throws jxthrowable;
  public Integer getRep()  throws jxthrowable;
}
