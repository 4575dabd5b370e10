/*
 * Represents a relation as a tagged union, in which mDiscr selects the current one of five
 * members: 1 literal value, 2 reference string, 3 unary node, 4 binary node, 5 switch node. Each
 * public setter stores its member and moves mDiscr to that member's tag. Each getter throws
 * RuntimeException unless mDiscr matches its tag. The _s11n_ setters write fields without touching
 * mDiscr, so _s11n_setdiscr must also be called before a member can be read.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_l03;

public class StructRelation_L03_i
extends com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03
implements java.io.Serializable
{
  public int getdiscr()
  {
    return mDiscr;
  }

  public com.lorlevik.prowt.nd.nd_value_l03.Value_L03 getLiteral()
  {
    // A new object has mDiscr 0, so every member getter throws until a setter has run.
    if (mDiscr != 1)
      throw new RuntimeException("Access to invalid union member");
    return mLiteral;
  }

  public void setLiteral(com.lorlevik.prowt.nd.nd_value_l03.Value_L03 value)
  {
    mLiteral = value;
    mDiscr = 1;
  }

  public String getReference()
  {
    if (mDiscr != 2)
      throw new RuntimeException("Access to invalid union member");
    return mReference;
  }

  public void setReference(String value)
  {
    // The previously selected member's field is not cleared. After setLiteral(v) and then
    // setReference(s), v is still stored, but getLiteral throws.
    mReference = value;
    mDiscr = 2;
  }

  public com.lorlevik.prowt.nd.nd_value_restr_l03.SR_UnOperation_L03 getUnOper()
  {
    if (mDiscr != 3)
      throw new RuntimeException("Access to invalid union member");
    return mUnOper;
  }

  public void setUnOper(com.lorlevik.prowt.nd.nd_value_restr_l03.SR_UnOperation_L03 value)
  {
    mUnOper = value;
    mDiscr = 3;
  }

  public com.lorlevik.prowt.nd.nd_value_restr_l03.SR_BinOperation_L03 getBinOper()
  {
    if (mDiscr != 4)
      throw new RuntimeException("Access to invalid union member");
    return mBinOper;
  }

  public void setBinOper(com.lorlevik.prowt.nd.nd_value_restr_l03.SR_BinOperation_L03 value)
  {
    mBinOper = value;
    mDiscr = 4;
  }

  public com.lorlevik.prowt.nd.nd_value_restr_l03.SR_Switch_L03 getSwitch()
  {
    if (mDiscr != 5)
      throw new RuntimeException("Access to invalid union member");
    return mSwitch;
  }

  public void setSwitch(com.lorlevik.prowt.nd.nd_value_restr_l03.SR_Switch_L03 value)
  {
    mSwitch = value;
    mDiscr = 5;
  }

  public String getCipTypeName()
  {
    return "nd_value_restr_l03::StructRelation_L03";
  }

  /**
   * Accepts any int; a value outside 1 to 5 makes every member getter throw.
   */
  protected void _s11n_setdiscr(int value)
  {
    mDiscr = value;
  }

  protected void _s11n_setLiteral(com.lorlevik.prowt.nd.nd_value_l03.Value_L03 value)
  {
    mLiteral = value;
  }

  protected void _s11n_setReference(String value)
  {
    mReference = value;
  }

  protected void _s11n_setUnOper(com.lorlevik.prowt.nd.nd_value_restr_l03.SR_UnOperation_L03 value)
  {
    mUnOper = value;
  }

  protected void _s11n_setBinOper(com.lorlevik.prowt.nd.nd_value_restr_l03.SR_BinOperation_L03 value)
  {
    mBinOper = value;
  }

  protected void _s11n_setSwitch(com.lorlevik.prowt.nd.nd_value_restr_l03.SR_Switch_L03 value)
  {
    mSwitch = value;
  }

  protected int mDiscr;
  protected com.lorlevik.prowt.nd.nd_value_l03.Value_L03 mLiteral;
  protected String mReference;
  protected com.lorlevik.prowt.nd.nd_value_restr_l03.SR_UnOperation_L03 mUnOper;
  protected com.lorlevik.prowt.nd.nd_value_restr_l03.SR_BinOperation_L03 mBinOper;
  protected com.lorlevik.prowt.nd.nd_value_restr_l03.SR_Switch_L03 mSwitch;
}
