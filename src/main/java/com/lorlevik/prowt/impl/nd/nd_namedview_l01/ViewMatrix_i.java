/*
 * Holds sixteen double values as a mutable, serializable object behind the ViewMatrix interface,
 * each named by a two-digit row and column pair from 00 to 33. Each value has a public getter and
 * setter from that interface and a protected _s11n_ setter, and both setters write the same field,
 * so they differ only in who can call them. An object is built either in one step through the
 * sixteen-argument constructor or empty through the protected constructor, after which the setters
 * fill it in. getCipTypeName gives a fixed type name for the whole object.
 */
package com.lorlevik.prowt.impl.nd.nd_namedview_l01;

import com.lorlevik.prowt.nd.nd_namedview_l01.ViewMatrix;

public class ViewMatrix_i implements ViewMatrix, java.io.Serializable
{
  /**
   * Every accessor below reads or writes exactly one field with no checks, so any double,
   * including NaN and the infinities, is stored and returned as given.
   */
  @Override
  public double getL_00()
  {
    return mL_00;
  }
  @Override
  public void setL_00(double value)
  {
    mL_00 = value;
  }
  @Override
  public double getL_01()
  {
    return mL_01;
  }
  @Override
  public void setL_01(double value)
  {
    mL_01 = value;
  }
  @Override
  public double getL_02()
  {
    return mL_02;
  }
  @Override
  public void setL_02(double value)
  {
    mL_02 = value;
  }
  @Override
  public double getL_03()
  {
    return mL_03;
  }
  @Override
  public void setL_03(double value)
  {
    mL_03 = value;
  }
  @Override
  public double getL_10()
  {
    return mL_10;
  }
  @Override
  public void setL_10(double value)
  {
    mL_10 = value;
  }
  @Override
  public double getL_11()
  {
    return mL_11;
  }
  @Override
  public void setL_11(double value)
  {
    mL_11 = value;
  }
  @Override
  public double getL_12()
  {
    return mL_12;
  }
  @Override
  public void setL_12(double value)
  {
    mL_12 = value;
  }
  @Override
  public double getL_13()
  {
    return mL_13;
  }
  @Override
  public void setL_13(double value)
  {
    mL_13 = value;
  }
  @Override
  public double getL_20()
  {
    return mL_20;
  }
  @Override
  public void setL_20(double value)
  {
    mL_20 = value;
  }
  @Override
  public double getL_21()
  {
    return mL_21;
  }
  @Override
  public void setL_21(double value)
  {
    mL_21 = value;
  }
  @Override
  public double getL_22()
  {
    return mL_22;
  }
  @Override
  public void setL_22(double value)
  {
    mL_22 = value;
  }
  @Override
  public double getL_23()
  {
    return mL_23;
  }
  @Override
  public void setL_23(double value)
  {
    mL_23 = value;
  }
  @Override
  public double getL_30()
  {
    return mL_30;
  }
  @Override
  public void setL_30(double value)
  {
    mL_30 = value;
  }
  @Override
  public double getL_31()
  {
    return mL_31;
  }
  @Override
  public void setL_31(double value)
  {
    mL_31 = value;
  }
  @Override
  public double getL_32()
  {
    return mL_32;
  }
  @Override
  public void setL_32(double value)
  {
    mL_32 = value;
  }
  @Override
  public double getL_33()
  {
    return mL_33;
  }
  @Override
  public void setL_33(double value)
  {
    mL_33 = value;
  }

  /**
   * Used when an instance is filled by the _s11n_ setters after construction; every field stays
   * 0.0 until one of them, or a public setter, is called.
   */
  protected ViewMatrix_i()
  {
    // empty protected constructor to be used for serialization
  }

  /**
   * Arguments are taken in name order 00, 01, 02, 03, 10 and so on up to 33, so each run of four
   * shares the first digit; swapping two arguments silently swaps the stored values, since all
   * sixteen have the same type.
   */
  public  ViewMatrix_i (double L_00, double L_01, double L_02, double L_03, double L_10, double L_11, double L_12, double L_13, double L_20, double L_21, double L_22, double L_23, double L_30, double L_31, double L_32, double L_33)
  {
    mL_00 = L_00;
    mL_01 = L_01;
    mL_02 = L_02;
    mL_03 = L_03;
    mL_10 = L_10;
    mL_11 = L_11;
    mL_12 = L_12;
    mL_13 = L_13;
    mL_20 = L_20;
    mL_21 = L_21;
    mL_22 = L_22;
    mL_23 = L_23;
    mL_30 = L_30;
    mL_31 = L_31;
    mL_32 = L_32;
    mL_33 = L_33;
  }
  /**
   * Returns the same constant for every instance, whatever the field values are.
   */
  public String getCipTypeName()
  {
    return "nd_namedview_l01::ViewMatrix";
  }

  /**
   * These setters are protected, so only subclasses or code in this package can reach them; they
   * mirror the public setters field for field.
   */
  protected void _s11n_setL_00(double value)
  {
    mL_00 = value;
  }
  protected void _s11n_setL_01(double value)
  {
    mL_01 = value;
  }
  protected void _s11n_setL_02(double value)
  {
    mL_02 = value;
  }
  protected void _s11n_setL_03(double value)
  {
    mL_03 = value;
  }
  protected void _s11n_setL_10(double value)
  {
    mL_10 = value;
  }
  protected void _s11n_setL_11(double value)
  {
    mL_11 = value;
  }
  protected void _s11n_setL_12(double value)
  {
    mL_12 = value;
  }
  protected void _s11n_setL_13(double value)
  {
    mL_13 = value;
  }
  protected void _s11n_setL_20(double value)
  {
    mL_20 = value;
  }
  protected void _s11n_setL_21(double value)
  {
    mL_21 = value;
  }
  protected void _s11n_setL_22(double value)
  {
    mL_22 = value;
  }
  protected void _s11n_setL_23(double value)
  {
    mL_23 = value;
  }
  protected void _s11n_setL_30(double value)
  {
    mL_30 = value;
  }
  protected void _s11n_setL_31(double value)
  {
    mL_31 = value;
  }
  protected void _s11n_setL_32(double value)
  {
    mL_32 = value;
  }
  protected void _s11n_setL_33(double value)
  {
    mL_33 = value;
  }

/**
 * Fields are protected rather than private, so subclasses and this package can read and write them
 * directly without going through the accessors.
 */
protected double mL_00;
protected double mL_01;
protected double mL_02;
protected double mL_03;
protected double mL_10;
protected double mL_11;
protected double mL_12;
protected double mL_13;
protected double mL_20;
protected double mL_21;
protected double mL_22;
protected double mL_23;
protected double mL_30;
protected double mL_31;
protected double mL_32;
protected double mL_33;

}
