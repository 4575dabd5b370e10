/*
 * Holds one reference to the top parent Instance_L03 and reports a fixed type name string. The
 * reference comes from the public constructor or the protected setter, and the getter returns it
 * unchanged.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_l03;

import com.lorlevik.prowt.nd.ndmodel_l03.FamilyTable_L03;
import com.lorlevik.prowt.nd.ndmodel_l03.Instance_L03;

public class FamilyTable_L03_i
  implements FamilyTable_L03, java.io.Serializable
{
  public Instance_L03
  getTopParent()
  {
    return mTopParent;
  }

  protected
  FamilyTable_L03_i()
  {
  }

  public
  FamilyTable_L03_i(Instance_L03 TopParent)
  {
    mTopParent = TopParent;
  }

  public String
  getCipTypeName()
  {
    return "ndmodel_l03::FamilyTable_L03";
  }

  protected void
  _s11n_setTopParent(Instance_L03 value)
  {
    mTopParent = value;
  }

  protected Instance_L03 mTopParent;
}
