/*
 * Holds a unary relation node: an int operation code applied to a single RelOperand, stored
 * without interpretation. The public constructor sets both fields. The protected no-argument
 * constructor leaves the code 0 and the operand null for the _s11n_ setters to fill.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_l03;

public class SR_UnOperation_L03_i
implements com.lorlevik.prowt.nd.nd_value_restr_l03.SR_UnOperation_L03, java.io.Serializable
{
  public int getOperation()
  {
    return mOperation;
  }

  public com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 getOperand()
  {
    return mOperand;
  }

  protected SR_UnOperation_L03_i()
  {
  }
  public SR_UnOperation_L03_i(int Operation, com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 Operand)
  {
    mOperation = Operation;
    mOperand = Operand;
  }

  public String getCipTypeName()
  {
    return "nd_value_restr_l03::SR_UnOperation_L03";
  }

  protected void _s11n_setOperation(int value)
  {
    mOperation = value;
  }

  protected void _s11n_setOperand(com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 value)
  {
    mOperand = value;
  }

  protected int mOperation;
  protected com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 mOperand;
}
