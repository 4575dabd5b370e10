/*
 * Wraps a single StyleSeq_L01, set by the public constructor or, after the protected no-arg
 * constructor, by _s11n_setStylesArray, and returns that same object from getStylesArray.
 */
package com.lorlevik.prowt.impl.nd.nd_style_l01;

import com.lorlevik.prowt.nd.nd_style_l01.StyleSeq_L01;
import com.lorlevik.prowt.nd.nd_style_l01.StylesArray_L01;

import java.io.Serializable;

public class StylesArray_L01_i implements StylesArray_L01,Serializable

{
    protected StyleSeq_L01 mStylesArray;

  public StyleSeq_L01
  getStylesArray()
  {
      return mStylesArray;
  }


  protected
  StylesArray_L01_i()
  {
    super();
  }

  public
  StylesArray_L01_i(StyleSeq_L01 StylesArray)
  {
    super();
    // Stored by reference, so edits to the sequence stay visible here.
    this.mStylesArray = StylesArray;
  }


  public java.lang.String
  getCipTypeName()
  {
    return "nd_style_l01::StylesArray_L01";
  }



  protected void
  _s11n_setStylesArray(StyleSeq_L01 StylesArray)
  {
    mStylesArray = StylesArray;
  }


}
