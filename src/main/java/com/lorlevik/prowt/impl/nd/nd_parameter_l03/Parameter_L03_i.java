/*
 * Pairs one Value_L03 with its ParameterDef_L03, storing both by reference. Nothing here checks
 * the value against the definition's value type or restriction.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_l03;

import com.lorlevik.prowt.nd.nd_parameter_l03.ParameterDef_L03;
import com.lorlevik.prowt.nd.nd_parameter_l03.Parameter_L03;
import com.lorlevik.prowt.nd.nd_value_l03.Value_L03;

import java.io.Serializable;

public class Parameter_L03_i
  implements
    Parameter_L03,
    Serializable
{
  
  
  
  protected Value_L03 mValue;
  
  public Value_L03
  getValue()
  {
    return mValue;
  }
  
  protected ParameterDef_L03 mDefinition;
  
  public ParameterDef_L03
  getDefinition()
  {
    return mDefinition;
  }
  
  /**
   * Leaves both fields null until _s11n_setValue and _s11n_setDefinition run; only subclasses and
   * this package can call it.
   */
  protected Parameter_L03_i()
  {
  }
  
  public Parameter_L03_i( Value_L03 Value,
                     ParameterDef_L03 Definition )
  {
    mValue = Value;
    mDefinition = Definition;
  }

  public String
  getCipTypeName()
  {
    return "nd_parameter_l03::Parameter_L03";
  }
  
  protected void
  _s11n_setValue( Value_L03 value )
  {
    mValue = value;
  }
  
  protected void
  _s11n_setDefinition( ParameterDef_L03 value )
  {
    mDefinition = value;
  }
  
}
