/*
 * Pairs a name string with a ParamTableRow_K01, and unlike the other holder classes in this
 * package it has public setters for both fields. The _s11n_ setters assign the same fields as
 * setName and setRow.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableNamedRow_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableRow_K01;

/**
 * <code>ParamTableNamedRow_K01_i</code> is the stateful implementation class for the <code>com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableNamedRow_K01</code> interface class.
 * <p>
 * <b>Purpose:</b> Provides a name component to <code>ParamTableRow</code>.
 * </p>
 *
 */
public class ParamTableNamedRow_K01_i implements ParamTableNamedRow_K01, java.io.Serializable
{
  public String getName()
  {
    return mName;
  }

  public void setName(String value)
  {
    mName = value;
  }

  public ParamTableRow_K01 getRow()
  {
    return mRow;
  }

  public void setRow(ParamTableRow_K01 value)
  {
    mRow = value;
  }

  // Default constructor:
  protected ParamTableNamedRow_K01_i()
  {
    // Both fields stay null until they are set.
    ;
  }

  /**
   * Neither argument is checked, so a null name or row is stored as given.
   */
  public ParamTableNamedRow_K01_i(String name, ParamTableRow_K01 row)
  {
    mName = name;
    mRow = row;
  }

  public String getCipTypeName()
  {
    return "nd_parameter_k01::ParamTableNamedRow_K01";
  }

  protected void _s11n_setName(String value)
  {
    mName = value;
  }

  protected void _s11n_setRow(ParamTableRow_K01 value)
  {
    mRow = value;
  }

  protected String mName;
  protected ParamTableRow_K01 mRow;

}
