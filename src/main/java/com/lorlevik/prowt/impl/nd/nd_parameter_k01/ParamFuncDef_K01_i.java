/*
 * Groups an argument list (ParamDefArr_K01), a function string and a FuncDef_K01 union, with no
 * public setters. The three-argument constructor sets every field at once, while the protected
 * no-argument constructor leaves them null for the _s11n_ setters to fill one by one.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.prowt.nd.nd_parameter_k01.FuncDef_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamDefArr_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamFuncDef_K01;

/**
 * <code>ParamFuncDef_K01_i</code> is the stateful implementation class for the <code>com.lorlevik.prowt.nd.nd_parameter_k01.ParamFuncDef_K01</code> interface class.
 */
public class ParamFuncDef_K01_i implements ParamFuncDef_K01, java.io.Serializable
{
  public ParamDefArr_K01 getArguments()
  {
    return mArguments;
  }

  public String getFunction()
  {
    return mFunction;
  }

  public FuncDef_K01 getDefinition()
  {
    // Which alternative the definition holds is read from its getdiscr before the matching getter
    // is called, since the other getter throws.
    return mDefinition;
  }

  // Default constructor:
  protected ParamFuncDef_K01_i()
  {
    ;
  }

  public ParamFuncDef_K01_i(ParamDefArr_K01 arguments, String function, FuncDef_K01 definition)
  {
    mArguments = arguments;
    mFunction = function;
    mDefinition = definition;
  }

  public String getCipTypeName()
  {
    return "nd_parameter_k01::ParamFuncDef_K01";
  }

  protected void _s11n_setArguments(ParamDefArr_K01 value)
  {
    mArguments = value;
  }

  protected void _s11n_setFunction(String value)
  {
    mFunction = value;
  }

  protected void _s11n_setDefinition(FuncDef_K01 value)
  {
    mDefinition = value;
  }

  protected ParamDefArr_K01 mArguments;
  protected String mFunction;
  protected FuncDef_K01 mDefinition;

}
