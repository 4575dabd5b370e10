/*
 * Holds one entry of a nested structure of Instance_L03 values. Each entry carries two names, two
 * lock flags, an int status, cell values and comments, items, its children as an InstanceSeq_L03,
 * a Model_L03 and a ParamArray. Fields are filled either all at once by the public constructor or
 * one by one through the protected setters after the protected no-argument constructor, which
 * leaves references null, flags false and the status 0. Every getter returns the held reference or
 * value itself, with no copy or check.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_l03;

import com.lorlevik.cipjava.stringdict;
import com.lorlevik.prowt.nd.nd_famtable_j03.ItemSeq_J03;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParamArray;
import com.lorlevik.prowt.nd.nd_value_k01.ValueDict_K01;
import com.lorlevik.prowt.nd.ndmodel_l03.InstanceSeq_L03;
import com.lorlevik.prowt.nd.ndmodel_l03.Instance_L03;
import com.lorlevik.prowt.nd.ndmodel_l03.Model_L03;

public class Instance_L03_i
  implements Instance_L03, java.io.Serializable
{
  public String
  getName()
  {
    return mName;
  }

  public String
  getAsStoredName()
  {
    return mAsStoredName;
  }

  public boolean
  getIsLocked()
  {
    return mIsLocked;
  }

  public boolean
  getIsExtLocked()
  {
    return mIsExtLocked;
  }

  public int
  getVerifyStatus()
  {
    return mVerifyStatus;
  }

  public ValueDict_K01
  getCellValues()
  {
    return mCellValues;
  }

  public stringdict
  getCellComments()
  {
    return mCellComments;
  }

  public ItemSeq_J03
  getItems()
  {
    return mItems;
  }

  public InstanceSeq_L03
  getChildren()
  {
    // Returns the same sequence object that was stored, so inserting into it changes this
    // instance's children.
    return mChildren;
  }

  public Model_L03
  getModelIncr()
  {
    return mModelIncr;
  }

  public ParamArray
  getSysParamsIncr()
  {
    return mSysParamsIncr;
  }

  protected
  Instance_L03_i()
  {
  }

  /**
   * Stores each argument as given, with no null check or copy, so the caller's Children sequence
   * and other objects are shared with this instance.
   */
  public
  Instance_L03_i( java.lang.String Name,
                  java.lang.String AsStoredName,
                  boolean IsLocked,
                  boolean IsExtLocked,
                  int VerifyStatus,
                  ValueDict_K01 CellValues,
                  stringdict CellComments,
                  ItemSeq_J03 Items,
                  InstanceSeq_L03 Children,
                  Model_L03 ModelIncr,
                  ParamArray SysParamsIncr)
  {
    mName = Name;
    mAsStoredName = AsStoredName;
    mIsLocked = IsLocked;
    mIsExtLocked = IsExtLocked;
    mVerifyStatus = VerifyStatus;
    mCellValues = CellValues;
    mCellComments = CellComments;
    mItems = Items;
    mChildren = Children;
    mModelIncr = ModelIncr;
    mSysParamsIncr = SysParamsIncr;
  }

  public String
  getCipTypeName()
  {
    return "ndmodel_l03::Instance_L03";
  }

  protected void
  _s11n_setName(java.lang.String value)
  {
    mName = value;
  }

  protected void
  _s11n_setAsStoredName(java.lang.String value)
  {
    mAsStoredName = value;
  }

  protected void
  _s11n_setIsLocked(boolean value)
  {
    mIsLocked = value;
  }

  protected void
  _s11n_setIsExtLocked(boolean value)
  {
    mIsExtLocked = value;
  }

  protected void
  _s11n_setVerifyStatus(int value)
  {
    mVerifyStatus = value;
  }

  protected void
  _s11n_setCellValues(ValueDict_K01 value)
  {
    mCellValues = value;
  }

  protected void
  _s11n_setCellComments(stringdict value)
  {
    mCellComments = value;
  }

  protected void
  _s11n_setItems(ItemSeq_J03 value)
  {
    mItems = value;
  }

  protected void
  _s11n_setChildren(InstanceSeq_L03 value)
  {
    mChildren = value;
  }

  protected void
  _s11n_setModelIncr(Model_L03 value)
  {
    mModelIncr = value;
  }

  protected void
  _s11n_setSysParamsIncr(ParamArray value)
  {
    mSysParamsIncr = value;
  }

  /**
   * The fields are protected, so subclasses and same-package code can read and replace state
   * directly, bypassing both the constructor and the setters.
   */
  protected java.lang.String mName;
  protected java.lang.String mAsStoredName;
  protected boolean mIsLocked;
  protected boolean mIsExtLocked;
  /**
   * Kept as a raw int; nothing here restricts its range.
   */
  protected int mVerifyStatus;
  protected ValueDict_K01 mCellValues;
  protected stringdict mCellComments;
  protected ItemSeq_J03 mItems;
  protected InstanceSeq_L03 mChildren;
  protected Model_L03 mModelIncr;
  protected ParamArray mSysParamsIncr;
}
