/*
 * Represents a value restriction as a tagged union of four alternatives chosen by mDiscr: 1 a
 * range, 2 an enumeration of values, 3 a name list returned by getTable, 4 a structural relation.
 * Public setters store the member and switch the tag. Each getter throws RuntimeException when the
 * tag names another member. The _s11n_ setters bypass the tag, so _s11n_setdiscr decides which
 * stored field becomes readable.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_l03;

public class ValueRestriction_L03_i
extends com.lorlevik.prowt.nd.nd_value_restr_l03.ValueRestriction_L03
implements java.io.Serializable
{
  public int getdiscr()
  {
    return mDiscr;
  }

  public com.lorlevik.prowt.nd.nd_value_restr_l03.RangeRestriction_L03 getRange()
  {
    // With the default tag 0 of a new object, none of the four getters succeeds.
    if (mDiscr != 1)
      throw new RuntimeException("Access to invalid union member");
    return mRange;
  }

  public void setRange(com.lorlevik.prowt.nd.nd_value_restr_l03.RangeRestriction_L03 value)
  {
    mRange = value;
    mDiscr = 1;
  }

  public com.lorlevik.prowt.nd.nd_value_restr_l03.EnumRestriction_L03 getEnum()
  {
    if (mDiscr != 2)
      throw new RuntimeException("Access to invalid union member");
    return mEnum;
  }

  public void setEnum(com.lorlevik.prowt.nd.nd_value_restr_l03.EnumRestriction_L03 value)
  {
    mEnum = value;
    mDiscr = 2;
  }

  public com.lorlevik.prowt.nd.nd_value_restr_l03.NameList_L03 getTable()
  {
    if (mDiscr != 3)
      throw new RuntimeException("Access to invalid union member");
    return mTable;
  }

  public void setTable(com.lorlevik.prowt.nd.nd_value_restr_l03.NameList_L03 value)
  {
    mTable = value;
    mDiscr = 3;
  }

  public com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03 getRelation()
  {
    if (mDiscr != 4)
      throw new RuntimeException("Access to invalid union member");
    return mRelation;
  }

  public void setRelation(com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03 value)
  {
    // Earlier members stay referenced in their fields after the tag moves. For example, after
    // setRange(r) and then setRelation(s), mRange still holds r, but getRange now throws.
    mRelation = value;
    mDiscr = 4;
  }

  public String getCipTypeName()
  {
    return "nd_value_restr_l03::ValueRestriction_L03";
  }

  protected void _s11n_setdiscr(int value)
  {
    mDiscr = value;
  }

  protected void _s11n_setRange(com.lorlevik.prowt.nd.nd_value_restr_l03.RangeRestriction_L03 value)
  {
    mRange = value;
  }

  protected void _s11n_setEnum(com.lorlevik.prowt.nd.nd_value_restr_l03.EnumRestriction_L03 value)
  {
    mEnum = value;
  }

  protected void _s11n_setTable(com.lorlevik.prowt.nd.nd_value_restr_l03.NameList_L03 value)
  {
    mTable = value;
  }

  protected void _s11n_setRelation(com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03 value)
  {
    mRelation = value;
  }

  /**
   * Tag of the current member; only the values 1 through 4 make a getter succeed.
   */
  protected int mDiscr;
  protected com.lorlevik.prowt.nd.nd_value_restr_l03.RangeRestriction_L03 mRange;
  protected com.lorlevik.prowt.nd.nd_value_restr_l03.EnumRestriction_L03 mEnum;
  protected com.lorlevik.prowt.nd.nd_value_restr_l03.NameList_L03 mTable;
  protected com.lorlevik.prowt.nd.nd_value_restr_l03.StructRelation_L03 mRelation;
}
