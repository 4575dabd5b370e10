/*
 * Value object, read-only through its public methods, holding an int type and an Integer Rep;
 * fields come from the public constructor, or from the protected no-arg constructor followed by
 * the _s11n_ setters.
 */
package com.lorlevik.prowt.impl.nd.nd_style_l01;

import com.lorlevik.prowt.nd.nd_style_l01.StyleAction_L01;

import java.io.Serializable;

public class StyleAction_L01_i implements StyleAction_L01,Serializable

{
    protected int mType;
    /**
     * Boxed, so it can be null; getRep hands it back unchanged and callers must allow for null.
     */
    protected Integer mRep;

  public int
  getType()
  {
      return mType;
  }


  public java.lang.Integer
  getRep()
  {
      return mRep;
  }


  protected
  StyleAction_L01_i()
  {
    super();
  }

  public
  StyleAction_L01_i(int Type,Integer Rep)
  {
    super();
    this.mType = Type;
    this.mRep = Rep;
  }


  public java.lang.String
  getCipTypeName()
  {
    return "nd_style_l01::StyleAction_L01";
  }



  protected void
  _s11n_setType(int Type)
  {
    mType = Type;
  }


  protected void
  _s11n_setRep(java.lang.Integer Rep)
  {
    mRep = Rep;
  }


}
