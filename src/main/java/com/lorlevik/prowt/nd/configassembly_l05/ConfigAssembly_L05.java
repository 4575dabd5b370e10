/*
 * Versioned assembly configuration data: its own choice assignments, per-component assignments in
 * a CompChoiceAssignDict_L05, two integer bounds and a collapsible flag.
 */
package com.lorlevik.prowt.nd.configassembly_l05;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03;
import com.lorlevik.prowt.nd.ndversion_l05.Version_L05;

/** interface ConfigAssembly **/

public interface ConfigAssembly_L05 extends Version_L05 {

  public StructRelation_L03 getThisChoiceAssignments() throws jxthrowable;
  public CompChoiceAssignDict_L05 getCompChoiceAssignments() throws jxthrowable;
  /**
   * These three getters return boxed types, so a result may be null and callers must check before
   * unboxing.
   */
  public Integer getMaxAllowed() throws jxthrowable;
  public Integer getMinRequired() throws jxthrowable;
  public Boolean getCollapsible() throws jxthrowable;

}
