/*
 * Holds a single ParamArray_K01, set through the one-argument constructor or, after the protected
 * no-argument constructor, through _s11n_setParameters; getParameters hands back that same
 * reference.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.prowt.nd.nd_parameter_k01.ParamArray_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;

/**
 * <code>ParamSet_K01_i</code> is the stateful implementation class for the <code>com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01</code> interface class.
 */
public class ParamSet_K01_i implements ParamSet_K01, java.io.Serializable
{
  public ParamArray_K01 getParameters()
  {
    return mParameters;
  }

  // Default constructor:
  protected ParamSet_K01_i()
  {
    // mParameters stays null until _s11n_setParameters runs.
    ;
  }

  public ParamSet_K01_i(ParamArray_K01 parameters)
  {
    mParameters = parameters;
  }

  public String getCipTypeName()
  {
    return "nd_parameter_k01::ParamSet_K01";
  }

  protected void _s11n_setParameters(ParamArray_K01 value)
  {
    mParameters = value;
  }

  protected ParamArray_K01 mParameters;

}
