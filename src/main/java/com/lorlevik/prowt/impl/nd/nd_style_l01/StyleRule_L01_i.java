/*
 * Read-only record of one style rule: two intseq tables, an action, a substitute structure and the
 * SetBy and Attrs ints. The public constructor stores every argument as given; the protected
 * no-arg constructor leaves fields null or zero until the protected _s11n_ setters fill them.
 */
package com.lorlevik.prowt.impl.nd.nd_style_l01;

import com.lorlevik.cipjava.intseq;
import com.lorlevik.prowt.nd.nd_simprep_global_l01.SubstituteStruct_L01;
import com.lorlevik.prowt.nd.nd_style_l01.StyleAction_L01;
import com.lorlevik.prowt.nd.nd_style_l01.StyleRule_L01;

import java.io.Serializable;

public class StyleRule_L01_i implements StyleRule_L01,Serializable

{
    protected intseq mRefDesignator;
    protected StyleAction_L01 mAction;
    protected intseq mSubstIdTab;
    protected SubstituteStruct_L01 mSubstitute;
    protected int mSetBy;
    protected int mAttrs;

  public intseq
  getRefDesignator()
  {
      return mRefDesignator;
  }


  public StyleAction_L01
  getAction()
  {
      return mAction;
  }


  public intseq
  getSubstIdTab()
  {
      return mSubstIdTab;
  }


  public SubstituteStruct_L01
  getSubstitute()
  {
      return mSubstitute;
  }


  public int
  getSetBy()
  {
      return mSetBy;
  }


  public int
  getAttrs()
  {
      return mAttrs;
  }


  protected
  StyleRule_L01_i()
  {
    super();
  }

  public
  StyleRule_L01_i(intseq RefDesignator,StyleAction_L01 Action,intseq SubstIdTab,SubstituteStruct_L01 Substitute,int SetBy,int Attrs)
  {
    super();
    // References are kept, not copied, so later changes to the passed intseq or action objects
    // show through the getters.
    this.mRefDesignator = RefDesignator;
    this.mAction = Action;
    this.mSubstIdTab = SubstIdTab;
    this.mSubstitute = Substitute;
    this.mSetBy = SetBy;
    this.mAttrs = Attrs;
  }


  public java.lang.String
  getCipTypeName()
  {
    // Returns the same constant for every instance, whatever the field values.
    return "nd_style_l01::StyleRule_L01";
  }



  /**
   * Each setter overwrites one field without checks, so null is accepted and read back as null.
   */
  protected void
  _s11n_setRefDesignator(intseq RefDesignator)
  {
    mRefDesignator = RefDesignator;
  }


  protected void
  _s11n_setAction(StyleAction_L01 Action)
  {
    mAction = Action;
  }


  protected void
  _s11n_setSubstIdTab(intseq SubstIdTab)
  {
    mSubstIdTab = SubstIdTab;
  }


  protected void
  _s11n_setSubstitute(SubstituteStruct_L01 Substitute)
  {
    mSubstitute = Substitute;
  }


  protected void
  _s11n_setSetBy(int SetBy)
  {
    mSetBy = SetBy;
  }


  protected void
  _s11n_setAttrs(int Attrs)
  {
    mAttrs = Attrs;
  }


}
