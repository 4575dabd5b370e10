/*
 * Holds the four parts of a table function definition: a head name list, the table rows, an
 * interpolation array and an array of local parameter definitions. They are set either by the
 * public four-argument constructor or one at a time through the protected _s11n_ setters after the
 * protected no-argument constructor. The public side only reads them back and reports a fixed,
 * module-qualified type name.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.prowt.nd.nd_parameter_k01.InterpArr_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamDefArr_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableRows_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.TableFuncDef_K01;
import com.lorlevik.prowt.nd.nd_value_restr_k01.NameList_K01;

import java.io.Serializable;

public class 
TableFuncDef_K01_i
  implements
    TableFuncDef_K01,
    Serializable
{
  
  protected NameList_K01 mHead;
  
  public NameList_K01
  getHead()
  {
    return mHead;
  }
  
  protected ParamTableRows_K01 mRows;
  
  public ParamTableRows_K01
  getRows()
  {
    return mRows;
  }
  
  protected InterpArr_K01 mInterpolation;
  
  public InterpArr_K01
  getInterpolation()
  {
    return mInterpolation;
  }
  
  protected ParamDefArr_K01 mLocals;
  
  public ParamDefArr_K01
  getLocals()
  {
    return mLocals;
  }
    
  /**
   * Leaves all four fields null until the _s11n_ setters fill them; only subclasses and classes in
   * this package can call it.
   */
  protected TableFuncDef_K01_i()
  {
  }
  
  public TableFuncDef_K01_i( NameList_K01 Head,
                        ParamTableRows_K01 Rows,
                        InterpArr_K01 Interpolation,
                        ParamDefArr_K01 Locals )
  {
    // References are stored as passed, with no null check, so any argument may be null and its
    // getter then returns null.
    mHead = Head;
    mRows = Rows;
    mInterpolation = Interpolation;
    mLocals = Locals;
  }

  public String
  getCipTypeName()
  {
    return "nd_parameter_k01::TableFuncDef_K01";
  }
  
  protected void
  _s11n_setHead( NameList_K01 value )
  {
    mHead = value;
  }
  
  protected void
  _s11n_setRows( ParamTableRows_K01 value )
  {
    mRows = value;
  }
  
  protected void
  _s11n_setInterpolation( InterpArr_K01 value )
  {
    mInterpolation = value;
  }
  
  protected void
  _s11n_setLocals( ParamDefArr_K01 value )
  {
    mLocals = value;
  }
  
}
