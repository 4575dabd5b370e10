/*
 * Holds either a TableFuncDef_K01 or a RelFuncDef_K01, with mDiscr naming the current one as 0 or
 * 1. Public setters store a value and switch mDiscr, and getters throw a RuntimeException unless
 * mDiscr selects their member. The _s11n_ setters write the discriminator and each field
 * separately, so their caller must keep the two consistent.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.prowt.nd.nd_parameter_k01.FuncDef_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.RelFuncDef_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.TableFuncDef_K01;

/**
 * <code>FuncDef_K01_i</code> is the stateful implementation class for the <code>com.lorlevik.prowt.nd.nd_parameter_k01.FuncDef_K01</code> union class.
 * <p>
 * Discriminator 0 selects the TableFuncDef member, discriminator 1 the
 * RelFuncDef member.
 */
public class FuncDef_K01_i extends FuncDef_K01 implements java.io.Serializable
{
  public int getdiscr()
  {
    return mDiscr;
  }

  public TableFuncDef_K01 getTableFuncDef()
  {
    if(mDiscr != 0)
    {
      throw new RuntimeException("Access to invalid union member");
    }
    return mTableFuncDef;
  }

  public void setTableFuncDef(TableFuncDef_K01 value)
  {
    mTableFuncDef = value;
    // The RelFuncDef field keeps its old value, but getRelFuncDef now throws because mDiscr is 0.
    mDiscr = 0;
  }

  public RelFuncDef_K01 getRelFuncDef()
  {
    if(mDiscr != 1)
    {
      throw new RuntimeException("Access to invalid union member");
    }
    return mRelFuncDef;
  }

  public void setRelFuncDef(RelFuncDef_K01 value)
  {
    mRelFuncDef = value;
    mDiscr = 1;
  }

  // Default constructor:
  protected FuncDef_K01_i()
  {
    // mDiscr starts at 0, so a fresh object reports the TableFuncDef member, which is null.
    ;
  }

  public String getCipTypeName()
  {
    return "nd_parameter_k01::FuncDef_K01";
  }

  protected void _s11n_setdiscr(int value)
  {
    mDiscr = value;
  }

  protected void _s11n_setTableFuncDef(TableFuncDef_K01 value)
  {
    mTableFuncDef = value;
  }

  protected void _s11n_setRelFuncDef(RelFuncDef_K01 value)
  {
    mRelFuncDef = value;
  }

  protected int mDiscr;

  protected TableFuncDef_K01 mTableFuncDef;
  protected RelFuncDef_K01 mRelFuncDef;

}
