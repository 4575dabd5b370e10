/*
 * Holds the fixed description of one parameter, each part readable through ParameterDef_J03: its
 * two names, an int value type, a default value, a value restriction, an access table, the owning
 * application and a system-parameter flag. Values arrive either all at once through the
 * eight-argument constructor or one by one through the protected _s11n_ setters after the empty
 * constructor. Only those setters and the protected fields can change a built instance, and they
 * are reachable only from subclasses and this package. The getters return the stored references,
 * so changes to the referenced objects show through them.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_j03;

import com.lorlevik.prowt.nd.nd_application_j03.Application_J03;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParameAccessTbl;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParameterDef_J03;
import com.lorlevik.prowt.nd.nd_value_j03.Value_J03;
import com.lorlevik.prowt.nd.nd_value_restr_j03.ValueRestriction_J03;

public class ParameterDef_J03_i implements ParameterDef_J03, java.io.Serializable
{
  @Override
  public String getProEName()
  {
    return mProEName;
  }
  @Override
  public String getDBName()
  {
    return mDBName;
  }
  @Override
  public int getValueType()
  {
    return mValueType;
  }
  @Override
  public Value_J03 getDefault()
  {
    return mDefault;
  }
  @Override
  public ValueRestriction_J03 getRestriction()
  {
    return mRestriction;
  }
  @Override
  public ParameAccessTbl getAccessTbl()
  {
    return mAccessTbl;
  }
  @Override
  public Application_J03 getDefinitOwner()
  {
    return mDefinitOwner;
  }
  @Override
  public boolean getIsSystemParameter()
  {
    return mIsSystemParameter;
  }

  /**
   * Leaves every reference null, mValueType 0 and mIsSystemParameter false until the _s11n_
   * setters fill them.
   */
  protected ParameterDef_J03_i()
  {
    // empty protected constructor to be used for serialization
  }

  /**
   * Stores each argument as given, with no null or range checks, so a null default or restriction
   * is kept as null.
   */
  public  ParameterDef_J03_i (String ProEName, String DBName, int ValueType, Value_J03 Default, ValueRestriction_J03 Restriction, ParameAccessTbl AccessTbl, Application_J03 DefinitOwner, boolean IsSystemParameter)
  {
    mProEName = ProEName;
    mDBName = DBName;
    mValueType = ValueType;
    mDefault = Default;
    mRestriction = Restriction;
    mAccessTbl = AccessTbl;
    mDefinitOwner = DefinitOwner;
    mIsSystemParameter = IsSystemParameter;
  }
  public String getCipTypeName()
  {
    return "nd_parameter_j03::ParameterDef_J03";
  }

  protected void _s11n_setProEName(String value)
  {
    mProEName = value;
  }
  protected void _s11n_setDBName(String value)
  {
    mDBName = value;
  }
  protected void _s11n_setValueType(int value)
  {
    mValueType = value;
  }
  protected void _s11n_setDefault(Value_J03 value)
  {
    mDefault = value;
  }
  protected void _s11n_setRestriction(ValueRestriction_J03 value)
  {
    mRestriction = value;
  }
  protected void _s11n_setAccessTbl(ParameAccessTbl value)
  {
    mAccessTbl = value;
  }
  protected void _s11n_setDefinitOwner(Application_J03 value)
  {
    mDefinitOwner = value;
  }
  protected void _s11n_setIsSystemParameter(boolean value)
  {
    mIsSystemParameter = value;
  }

protected String mProEName;
protected String mDBName;
protected int mValueType;
protected Value_J03 mDefault;
protected ValueRestriction_J03 mRestriction;
protected ParameAccessTbl mAccessTbl;
protected Application_J03 mDefinitOwner;
protected boolean mIsSystemParameter;

}
