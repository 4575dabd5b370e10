/*
 * Pairs one Value_J03 with the ParameterDef_J03 that defines it, as a serializable Parameter_J03.
 * Both are set together by the public constructor, or separately by the protected _s11n_ setters
 * after the empty constructor, which leaves both null until then; the getters return the stored
 * references.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_j03;

import com.lorlevik.prowt.nd.nd_parameter_j03.ParameterDef_J03;
import com.lorlevik.prowt.nd.nd_parameter_j03.Parameter_J03;
import com.lorlevik.prowt.nd.nd_value_j03.Value_J03;

public class Parameter_J03_i implements Parameter_J03, java.io.Serializable
{
  @Override
  public Value_J03 getValue()
  {
    return mValue;
  }
  @Override
  public ParameterDef_J03 getDefinition()
  {
    return mDefinition;
  }

  protected Parameter_J03_i()
  {
    // empty protected constructor to be used for serialization
  }

  public  Parameter_J03_i (Value_J03 Value, ParameterDef_J03 Definition)
  {
    mValue = Value;
    mDefinition = Definition;
  }
  public String getCipTypeName()
  {
    return "nd_parameter_j03::Parameter_J03";
  }

  protected void _s11n_setValue(Value_J03 value)
  {
    mValue = value;
  }
  protected void _s11n_setDefinition(ParameterDef_J03 value)
  {
    mDefinition = value;
  }

protected Value_J03 mValue;
protected ParameterDef_J03 mDefinition;

}
