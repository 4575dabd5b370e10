/*
 * Read-only record of one style: its rule array, name, StyleId, GenAttrs and AppAttrs. Values
 * arrive through the public constructor or, after the protected no-arg constructor, through the
 * protected _s11n_ setters.
 */
package com.lorlevik.prowt.impl.nd.nd_style_l01;

import com.lorlevik.prowt.nd.nd_style_l01.StyleRuleArray_L01;
import com.lorlevik.prowt.nd.nd_style_l01.Style_L01;

import java.io.Serializable;

public class Style_L01_i implements Style_L01,Serializable

{
    protected StyleRuleArray_L01 mRules;
    protected String mStyleName;
    protected int mStyleId;
    protected int mGenAttrs;
    protected int mAppAttrs;

  public StyleRuleArray_L01
  getRules()
  {
      return mRules;
  }


  public java.lang.String
  getStyleName()
  {
      return mStyleName;
  }


  public int
  getStyleId()
  {
      return mStyleId;
  }


  public int
  getGenAttrs()
  {
      return mGenAttrs;
  }


  public int
  getAppAttrs()
  {
      return mAppAttrs;
  }


  protected
  Style_L01_i()
  {
    super();
  }

  public
  Style_L01_i(StyleRuleArray_L01 Rules,java.lang.String StyleName,int StyleId,int GenAttrs,int AppAttrs)
  {
    super();
    // The rule array is shared, not copied, so set or insert calls on the caller's array change
    // what getRules returns.
    this.mRules = Rules;
    this.mStyleName = StyleName;
    this.mStyleId = StyleId;
    this.mGenAttrs = GenAttrs;
    this.mAppAttrs = AppAttrs;
  }


  public java.lang.String
  getCipTypeName()
  {
    return "nd_style_l01::Style_L01";
  }



  /**
   * There is no null check, so a style filled this way may return null from getRules.
   */
  protected void
  _s11n_setRules(StyleRuleArray_L01 Rules)
  {
    mRules = Rules;
  }


  protected void
  _s11n_setStyleName(java.lang.String StyleName)
  {
    mStyleName = StyleName;
  }


  protected void
  _s11n_setStyleId(int StyleId)
  {
    mStyleId = StyleId;
  }


  protected void
  _s11n_setGenAttrs(int GenAttrs)
  {
    mGenAttrs = GenAttrs;
  }


  protected void
  _s11n_setAppAttrs(int AppAttrs)
  {
    mAppAttrs = AppAttrs;
  }


}
