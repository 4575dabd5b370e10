/*
 * Wraps one ValueDict_L03 and reports its module-qualified type name. The dictionary is set by the
 * public constructor or by the protected _s11n_setParamVals; the protected no-argument constructor
 * leaves it null.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_l03;

import com.lorlevik.prowt.nd.nd_parameter_l03.TransParamSet_L03;
import com.lorlevik.prowt.nd.nd_value_l03.ValueDict_L03;

import java.io.Serializable;

public class TransParamSet_L03_i
  implements
    TransParamSet_L03,
    Serializable
{
  
  protected ValueDict_L03 mParamVals;
  
  public ValueDict_L03
  getParamVals()
  {
    return mParamVals;
  }
    
  protected TransParamSet_L03_i()
  {
  }
  
  public TransParamSet_L03_i( ValueDict_L03 ParamVals )
  {
    mParamVals = ParamVals;
  }

  public String
  getCipTypeName()
  {
    return "nd_parameter_l03::TransParamSet_L03";
  }
  
  protected void
  _s11n_setParamVals( ValueDict_L03 value )
  {
    mParamVals = value;
  }
  
}
