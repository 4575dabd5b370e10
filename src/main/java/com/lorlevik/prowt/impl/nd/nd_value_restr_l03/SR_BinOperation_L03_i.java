/*
 * Holds a binary relation node: an int operation code and two RelOperand operands, each wrapping a
 * further relation. The code is stored as a plain number that nothing here interprets, and the
 * operands are not evaluated. The public constructor sets the fields together. Otherwise the
 * protected _s11n_ setters set them one at a time after the protected no-argument constructor,
 * which leaves the code 0 and both operands null.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_l03;

public class SR_BinOperation_L03_i
implements com.lorlevik.prowt.nd.nd_value_restr_l03.SR_BinOperation_L03, java.io.Serializable
{
  public int getOperation()
  {
    return mOperation;
  }

  public com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 getOperand1()
  {
    return mOperand1;
  }

  public com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 getOperand2()
  {
    return mOperand2;
  }

  protected SR_BinOperation_L03_i()
  {
  }
  public SR_BinOperation_L03_i(int Operation, com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 Operand1, com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 Operand2)
  {
    mOperation = Operation;
    mOperand1 = Operand1;
    mOperand2 = Operand2;
  }

  public String getCipTypeName()
  {
    return "nd_value_restr_l03::SR_BinOperation_L03";
  }

  protected void _s11n_setOperation(int value)
  {
    mOperation = value;
  }

  protected void _s11n_setOperand1(com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 value)
  {
    mOperand1 = value;
  }

  protected void _s11n_setOperand2(com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 value)
  {
    mOperand2 = value;
  }

  protected int mOperation;
  protected com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 mOperand1;
  protected com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 mOperand2;
}
