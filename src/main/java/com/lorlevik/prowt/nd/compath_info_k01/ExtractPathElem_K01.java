/*
 * Read-only element of an ExtractPath_K01 sequence, giving a component name and four int values;
 * each getter may throw jxthrowable.
 */
package com.lorlevik.prowt.nd.compath_info_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface ExtractPathElem_K01 extends jxobject {
  public String getComponentName() throws jxthrowable;
  public int getType() throws jxthrowable;
  public int getInternalFeatId() throws jxthrowable;
  public int getFlag() throws jxthrowable;
  public int getShift() throws jxthrowable;

}
