/*
 * Versioned definition of one option held in ConfigOptionDefArray_L05: type and group name strings
 * plus a ParameterDef_L03.
 */
package com.lorlevik.prowt.nd.configassembly_l05;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_l03.ParameterDef_L03;
import com.lorlevik.prowt.nd.ndversion_l05.Version_L05;

public interface ConfigOptionDefinition_L05 extends Version_L05 {

  public String getType() throws jxthrowable;
  public String getGroupName() throws jxthrowable;
  public ParameterDef_L03 getDefinition() throws jxthrowable;

}
