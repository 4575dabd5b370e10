package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableCell_K01;
import com.lorlevik.prowt.nd.nd_value_k01.Value_K01;
import com.lorlevik.prowt.nd.nd_value_restr_k01.ValueRestriction_K01;

/**
 * <code>ParamTableCell_K01_i</code> is the stateful implementation class for the <code>com.lorlevik.prowt.nd.nd_parameter_k01.ParamTableCell_K01</code> interface class.
 * <p>
 * Holds the value of a table cell and its corresponding <code>ValueRestriction</code>.
 * </p>
 */
public class ParamTableCell_K01_i implements ParamTableCell_K01, java.io.Serializable
{
  /**
   * May return null when built by the default constructor or given null.
   */
  public Value_K01 getValue()
  {
    return mValue;
  }

  /**
   * The restriction is stored independently of the value. Nothing here checks that the value
   * satisfies it.
   */
  public ValueRestriction_K01 getRestriction()
  {
    return mRestriction;
  }

  // Default constructor:
  protected ParamTableCell_K01_i()
  {
    // Used for deserialisation. Both fields stay null until the _s11n setters run.
    ;
  }

  /**
   * Both arguments are stored by reference without validation, and null is allowed.
   */
  public ParamTableCell_K01_i(Value_K01 value, ValueRestriction_K01 restriction)
  {
    mValue = value;
    mRestriction = restriction;
  }

  public String getCipTypeName()
  {
    return "nd_parameter_k01::ParamTableCell_K01";
  }

  /**
   * Deserialisation hook that bypasses the constructor.
   */
  protected void _s11n_setValue(Value_K01 value)
  {
    mValue = value;
  }

  protected void _s11n_setRestriction(ValueRestriction_K01 value)
  {
    mRestriction = value;
  }

  protected Value_K01 mValue;
  protected ValueRestriction_K01 mRestriction;

}
