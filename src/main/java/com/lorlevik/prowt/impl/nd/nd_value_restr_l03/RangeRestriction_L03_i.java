/*
 * Stores a value range as lower and upper Value_L03 bounds, each with a flag saying whether that
 * bound is inclusive. The public constructor fills all four fields at once. The protected
 * no-argument constructor leaves the bounds null and the flags false, to be filled one at a time
 * through the _s11n_ setters. Bounds and flags are kept exactly as passed.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_l03;

public class RangeRestriction_L03_i
implements com.lorlevik.prowt.nd.nd_value_restr_l03.RangeRestriction_L03, java.io.Serializable
{
  public com.lorlevik.prowt.nd.nd_value_l03.Value_L03 getMin()
  {
    return mMin;
  }

  public com.lorlevik.prowt.nd.nd_value_l03.Value_L03 getMax()
  {
    return mMax;
  }

  public boolean getInclMin()
  {
    return mInclMin;
  }

  public boolean getInclMax()
  {
    return mInclMax;
  }

  protected RangeRestriction_L03_i()
  {
  }
  public RangeRestriction_L03_i(com.lorlevik.prowt.nd.nd_value_l03.Value_L03 Min, com.lorlevik.prowt.nd.nd_value_l03.Value_L03 Max, boolean InclMin, boolean InclMax)
  {
    mMin = Min;
    mMax = Max;
    mInclMin = InclMin;
    mInclMax = InclMax;
  }

  public String getCipTypeName()
  {
    return "nd_value_restr_l03::RangeRestriction_L03";
  }

  protected void _s11n_setMin(com.lorlevik.prowt.nd.nd_value_l03.Value_L03 value)
  {
    mMin = value;
  }

  protected void _s11n_setMax(com.lorlevik.prowt.nd.nd_value_l03.Value_L03 value)
  {
    mMax = value;
  }

  protected void _s11n_setInclMin(boolean value)
  {
    mInclMin = value;
  }

  protected void _s11n_setInclMax(boolean value)
  {
    mInclMax = value;
  }

  protected com.lorlevik.prowt.nd.nd_value_l03.Value_L03 mMin;
  protected com.lorlevik.prowt.nd.nd_value_l03.Value_L03 mMax;
  protected boolean mInclMin;
  protected boolean mInclMax;
}
