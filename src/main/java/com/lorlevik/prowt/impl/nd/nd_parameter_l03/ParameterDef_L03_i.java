/*
 * Records one parameter definition as twelve independent fields: two names, a label, an int value
 * type, a default value, a restriction, an access table, an owning application, the int _Class, a
 * changed flag, a quantity type and a description. Public code only reads them. Values are written
 * by the twelve-argument constructor, or one by one through the protected _s11n_ setters after the
 * protected no-argument constructor. No field is checked against another, so the default is not
 * tested against the restriction or the value type.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_l03;

import com.lorlevik.prowt.nd.nd_application_j03.Application_J03;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParameAccessTbl;
import com.lorlevik.prowt.nd.nd_parameter_l03.ParameterDef_L03;
import com.lorlevik.prowt.nd.nd_unit_k01.QuantType_K01;
import com.lorlevik.prowt.nd.nd_value_l03.ParamLabel_L03;
import com.lorlevik.prowt.nd.nd_value_l03.Value_L03;
import com.lorlevik.prowt.nd.nd_value_restr_l03.ValueRestriction_L03;

import java.io.Serializable;

public class ParameterDef_L03_i
  implements
    ParameterDef_L03,
    Serializable
{
  
  
  
  protected String mProEName;
  
  public String
  getProEName()
  {
    return mProEName;
  }
  
    
  protected String mDBName;
  
  public String
  getDBName()
  {
    return mDBName;
  }
  
    
  protected ParamLabel_L03 mLabel;
  
  public ParamLabel_L03
  getLabel()
  {
    return mLabel;
  }
  
    
  /**
   * Kept as a raw int; this class checks no range on it.
   */
  protected int mValueType;
  
  public int
  getValueType()
  {
    return mValueType;
  }
  
    
  protected Value_L03 mDefault;
  
  public Value_L03
  getDefault()
  {
    return mDefault;
  }
  
    
  protected ValueRestriction_L03 mRestriction;
  
  public ValueRestriction_L03
  getRestriction()
  {
    return mRestriction;
  }
  
    
  protected ParameAccessTbl mAccessTbl;
  
  public ParameAccessTbl
  getAccessTbl()
  {
    return mAccessTbl;
  }
  
    
  protected Application_J03 mDefinitOwner;
  
  public Application_J03
  getDefinitOwner()
  {
    return mDefinitOwner;
  }
  
    
  protected int m_Class;
  
  public int
  get_Class()
  {
    return m_Class;
  }
  
    
  /**
   * Changes only at construction or through _s11n_setIsChanged; no other method here updates it
   * when a field changes.
   */
  protected boolean mIsChanged;
  
  public boolean
  getIsChanged()
  {
    return mIsChanged;
  }
  
    
  protected QuantType_K01 mQuantType;
  
  public QuantType_K01
  getQuantType()
  {
    return mQuantType;
  }
  
    
  protected String mDescription;
  
  public String
  getDescription()
  {
    return mDescription;
  }
  
    
  /**
   * Leaves the references null, both ints 0 and IsChanged false until the setters run.
   */
  protected ParameterDef_L03_i()
  {
  }
  
  /**
   * Arguments are positional, with three Strings and two ints, so swapping ProEName, DBName and
   * Description, or ValueType and _Class, compiles silently. Every reference is stored as passed.
   */
  public ParameterDef_L03_i( String ProEName,
                        String DBName,
                        ParamLabel_L03 Label,
                        int ValueType,
                        Value_L03 Default,
                        ValueRestriction_L03 Restriction,
                        ParameAccessTbl AccessTbl,
                        Application_J03 DefinitOwner,
                        int _Class,
                        boolean IsChanged,
                        QuantType_K01 QuantType,
                        String Description )
  {
    mProEName = ProEName;
    mDBName = DBName;
    mLabel = Label;
    mValueType = ValueType;
    mDefault = Default;
    mRestriction = Restriction;
    mAccessTbl = AccessTbl;
    mDefinitOwner = DefinitOwner;
    m_Class = _Class;
    mIsChanged = IsChanged;
    mQuantType = QuantType;
    mDescription = Description;
  }

  public String
  getCipTypeName()
  {
    return "nd_parameter_l03::ParameterDef_L03";
  }
  
  protected void
  _s11n_setProEName( String value )
  {
    mProEName = value;
  }
  
  protected void
  _s11n_setDBName( String value )
  {
    mDBName = value;
  }
  
  protected void
  _s11n_setLabel( ParamLabel_L03 value )
  {
    mLabel = value;
  }
  
  protected void
  _s11n_setValueType( int value )
  {
    mValueType = value;
  }
  
  protected void
  _s11n_setDefault( Value_L03 value )
  {
    mDefault = value;
  }
  
  protected void
  _s11n_setRestriction( ValueRestriction_L03 value )
  {
    mRestriction = value;
  }
  
  protected void
  _s11n_setAccessTbl( ParameAccessTbl value )
  {
    mAccessTbl = value;
  }
  
  protected void
  _s11n_setDefinitOwner( Application_J03 value )
  {
    mDefinitOwner = value;
  }
  
  protected void
  _s11n_set_Class( int value )
  {
    m_Class = value;
  }
  
  protected void
  _s11n_setIsChanged( boolean value )
  {
    mIsChanged = value;
  }
  
  protected void
  _s11n_setQuantType( QuantType_K01 value )
  {
    mQuantType = value;
  }
  
  protected void
  _s11n_setDescription( String value )
  {
    mDescription = value;
  }
  
}
