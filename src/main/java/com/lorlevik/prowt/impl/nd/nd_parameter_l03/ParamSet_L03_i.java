/*
 * Wraps a single ParamArray_L03 and reports its module-qualified type name. The array is stored by
 * reference, so changes made through it show through getParameters.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_l03;

import com.lorlevik.prowt.nd.nd_parameter_l03.ParamArray_L03;
import com.lorlevik.prowt.nd.nd_parameter_l03.ParamSet_L03;

import java.io.Serializable;

public class ParamSet_L03_i
  implements
    ParamSet_L03,
    Serializable
{
  
  
  
  protected ParamArray_L03 mParameters;
  
  public ParamArray_L03
  getParameters()
  {
    return mParameters;
  }
    
  protected ParamSet_L03_i()
  {
  }
  
  public ParamSet_L03_i( ParamArray_L03 Parameters )
  {
    mParameters = Parameters;
  }

  public String
  getCipTypeName()
  {
    return "nd_parameter_l03::ParamSet_L03";
  }
  
  protected void
  _s11n_setParameters( ParamArray_L03 value )
  {
    mParameters = value;
  }
  
}
