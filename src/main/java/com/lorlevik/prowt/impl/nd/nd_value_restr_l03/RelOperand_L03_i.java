/*
 * Wraps one StructRelation_L03 as an operand, which lets the unary, binary and switch relation
 * nodes nest relations into a tree, since they hold RelOperand references. The relation is set by
 * the constructor or by _s11n_setRelation.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_l03;

public class RelOperand_L03_i
implements com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03, java.io.Serializable
{
  public com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03 getRelation()
  {
    return mRelation;
  }

  protected RelOperand_L03_i()
  {
  }
  public RelOperand_L03_i(com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03 Relation)
  {
    mRelation = Relation;
  }

  public String getCipTypeName()
  {
    return "nd_value_restr_l03::RelOperand_L03";
  }

  protected void _s11n_setRelation(com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03 value)
  {
    mRelation = value;
  }

  protected com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03 mRelation;
}
