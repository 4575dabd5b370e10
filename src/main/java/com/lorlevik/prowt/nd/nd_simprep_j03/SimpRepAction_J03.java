/*
 * Describes an action as an int type plus a rep and a status whose boxed types allow null.
 */
package com.lorlevik.prowt.nd.nd_simprep_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface SimpRepAction_J03 extends jxobject
{

  public int getType() throws jxthrowable;

  public Integer getRep() throws jxthrowable;

  public Boolean getStatus() throws jxthrowable;

}
