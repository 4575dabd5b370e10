/*
 * Bundles a ParamDefArr_K01 with a ParamTableArr_K01 and returns them through read-only getters.
 * Values come from the two-argument constructor or, after the protected no-argument constructor,
 * from the _s11n_ setters.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.prowt.nd.nd_parameter_k01.ParamDefArr_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamDefSet_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableArr_K01;

/**
 * <code>ParamDefSet_K01_i</code> is the stateful implementation class for the <code>com.lorlevik.prowt.nd.nd_parameter_k01.ParamDefSet_K01</code> interface class.
 */
public class ParamDefSet_K01_i implements ParamDefSet_K01, java.io.Serializable
{
  public ParamDefArr_K01 getParameters()
  {
    // Returns the held reference itself, so changes made through it show up in this set.
    return mParameters;
  }

  public ParamTableArr_K01 getTables()
  {
    return mTables;
  }

  // Default constructor:
  protected ParamDefSet_K01_i()
  {
    ;
  }

  public ParamDefSet_K01_i(ParamDefArr_K01 parameters, ParamTableArr_K01 tables)
  {
    mParameters = parameters;
    mTables = tables;
  }

  public String getCipTypeName()
  {
    return "nd_parameter_k01::ParamDefSet_K01";
  }

  protected void _s11n_setParameters(ParamDefArr_K01 value)
  {
    mParameters = value;
  }

  protected void _s11n_setTables(ParamTableArr_K01 value)
  {
    mTables = value;
  }

  protected ParamDefArr_K01 mParameters;
  protected ParamTableArr_K01 mTables;

}
