/*
 * Wraps one ParamDefArr_L03 reference as a global parameter definition set and reports its
 * module-qualified type name. The array comes from the public constructor, or from the protected
 * _s11n_setParamDefs after the protected no-argument constructor.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_l03;

import com.lorlevik.prowt.nd.nd_parameter_l03.GlobalParamDefSet_L03;
import com.lorlevik.prowt.nd.nd_parameter_l03.ParamDefArr_L03;

import java.io.Serializable;

public class GlobalParamDefSet_L03_i
  implements
    GlobalParamDefSet_L03,
    Serializable
{
  

  
  protected ParamDefArr_L03 mParamDefs;
  
  public ParamDefArr_L03
  getParamDefs()
  {
    return mParamDefs;
  }
    
  protected GlobalParamDefSet_L03_i()
  {
  }
  
  public GlobalParamDefSet_L03_i( ParamDefArr_L03 ParamDefs )
  {
    mParamDefs = ParamDefs;
  }

  public String
  getCipTypeName()
  {
    return "nd_parameter_l03::GlobalParamDefSet_L03";
  }
  
  protected void
  _s11n_setParamDefs( ParamDefArr_L03 value )
  {
    mParamDefs = value;
  }
  
}
