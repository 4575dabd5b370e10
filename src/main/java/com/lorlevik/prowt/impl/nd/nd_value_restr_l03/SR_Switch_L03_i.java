/*
 * Holds a switch-style relation node made of three RelOperand references: a discriminator and two
 * variants. The class only stores them; it does not choose between the variants by the
 * discriminator.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_l03;

public class SR_Switch_L03_i
implements com.lorlevik.prowt.nd.nd_value_restr_l03.SR_Switch_L03, java.io.Serializable
{
  public com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 getDiscriminator()
  {
    return mDiscriminator;
  }

  public com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 getVariant1()
  {
    return mVariant1;
  }

  public com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 getVariant2()
  {
    return mVariant2;
  }

  protected SR_Switch_L03_i()
  {
  }
  /**
   * All three operands are kept as passed, null included. The protected no-argument constructor
   * instead leaves them null until the _s11n_ setters assign them one at a time, in any order.
   */
  public SR_Switch_L03_i(com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 Discriminator, com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 Variant1, com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 Variant2)
  {
    mDiscriminator = Discriminator;
    mVariant1 = Variant1;
    mVariant2 = Variant2;
  }

  public String getCipTypeName()
  {
    return "nd_value_restr_l03::SR_Switch_L03";
  }

  protected void _s11n_setDiscriminator(com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 value)
  {
    mDiscriminator = value;
  }

  protected void _s11n_setVariant1(com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 value)
  {
    mVariant1 = value;
  }

  protected void _s11n_setVariant2(com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 value)
  {
    mVariant2 = value;
  }

  protected com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 mDiscriminator;
  protected com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 mVariant1;
  protected com.lorlevik.prowt.nd.nd_value_restr_l03.RelOperand_L03 mVariant2;
}
