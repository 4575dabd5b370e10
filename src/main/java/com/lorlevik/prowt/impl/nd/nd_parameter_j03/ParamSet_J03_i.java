/*
 * Wraps one ParamArray of parameters in a serializable ParamSet_J03; the array is set by the
 * public constructor or by _s11n_setParameters and returned as the same reference, so changes made
 * through it show here.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_j03;

import com.lorlevik.prowt.nd.nd_parameter_j03.ParamArray;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03;

public class ParamSet_J03_i implements ParamSet_J03, java.io.Serializable
{
  @Override
  public ParamArray getParameters()
  {
    return mParameters;
  }

  protected ParamSet_J03_i()
  {
    // empty protected constructor to be used for serialization
  }

  public  ParamSet_J03_i (ParamArray Parameters)
  {
    mParameters = Parameters;
  }
  public String getCipTypeName()
  {
    return "nd_parameter_j03::ParamSet_J03";
  }

  protected void _s11n_setParameters(ParamArray value)
  {
    mParameters = value;
  }

protected ParamArray mParameters;

}
