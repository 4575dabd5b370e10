/*
 * Versioned set of option definitions in a ConfigOptionDefArray_L05, with two primitive boolean
 * settings for exclude and item assignment.
 */
package com.lorlevik.prowt.nd.configassembly_l05;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndversion_l05.Version_L05;

/** interface ConfigOptionSet **/

public interface ConfigOptionSet_L05 extends Version_L05 {
  public ConfigOptionDefArray_L05 getOptionDefs() throws jxthrowable;
  public boolean getAllowExcludeAssignment() throws jxthrowable;
  public boolean getAllowItemAssignment() throws jxthrowable;
}
