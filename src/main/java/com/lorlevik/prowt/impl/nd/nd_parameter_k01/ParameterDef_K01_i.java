/*
 * Describes one parameter definition as eleven fields: two names, an int value type, a default
 * Value_K01, a value restriction, an access table, the owning Application_J03, two flags, a
 * quantity type and a description. All fields are set together by the public constructor.
 * Alternatively, the protected no-arg constructor is followed by the protected _s11n_ setters, one
 * field at a time. Only getters are public, so outside this package and its subclasses the fields
 * cannot be reassigned after construction.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.prowt.nd.nd_application_j03.Application_J03;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParameAccessTbl;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParameterDef_K01;
import com.lorlevik.prowt.nd.nd_unit_k01.QuantType_K01;
import com.lorlevik.prowt.nd.nd_value_k01.Value_K01;
import com.lorlevik.prowt.nd.nd_value_restr_k01.ValueRestriction_K01;

import java.io.Serializable;

public class ParameterDef_K01_i
    implements ParameterDef_K01, Serializable
{
    public String getProEName()
    {
        return mProEName;
    }

    public String getDBName()
    {
        return mDBName;
    }

    public int getValueType()
    {
        // Returned as stored; this class gives the number no meaning and does not check its range.
        return mValueType;
    }

    public Value_K01 getDefault()
    {
        return mDefault;
    }

    public ValueRestriction_K01 getRestriction()
    {
        return mRestriction;
    }

    public ParameAccessTbl getAccessTbl()
    {
        return mAccessTbl;
    }

    public Application_J03 getDefinitOwner()
    {
        return mDefinitOwner;
    }

    public boolean getIsSystemParameter()
    {
        return mIsSystemParameter;
    }

    /**
     * Reports only the flag passed in or set later; no method here changes it when other fields
     * change.
     */
    public boolean getIsChanged()
    {
        return mIsChanged;
    }

    public QuantType_K01 getQuantType()
    {
        return mQuantType;
    }

    public String getDescription()
    {
        return mDescription;
    }

    /**
     * Leaves the references null, mValueType at 0 and both flags false until the _s11n_ setters
     * run.
     */
    protected ParameterDef_K01_i()
    { }

    public ParameterDef_K01_i(
        String ProEName,
        String DBName,
        int ValueType,
        Value_K01 Default,
        ValueRestriction_K01 Restriction,
        ParameAccessTbl AccessTbl,
        Application_J03 DefinitOwner,
        boolean IsSystemParameter,
        boolean IsChanged,
        QuantType_K01 QuantType,
        String Description)
    {
        // Each argument goes to the field of the same name with no checks or copies, so null is
        // accepted for every reference.
        mProEName = ProEName;
        mDBName = DBName;
        mValueType = ValueType;
        mDefault = Default;
        mRestriction = Restriction;
        mAccessTbl = AccessTbl;
        mDefinitOwner = DefinitOwner;
        mIsSystemParameter = IsSystemParameter;
        mIsChanged = IsChanged;
        mQuantType = QuantType;
        mDescription = Description;
    }

    public String getCipTypeName()
    {
        return "nd_parameter_k01::ParameterDef_K01";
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

    protected void _s11n_setDefault(Value_K01 value)
    {
        mDefault = value;
    }

    protected void _s11n_setRestriction(ValueRestriction_K01 value)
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

    /**
     * Like every setter here, it replaces the field directly and does not touch mIsChanged.
     */
    protected void _s11n_setIsSystemParameter(boolean value)
    {
        mIsSystemParameter = value;
    }

    protected void _s11n_setIsChanged(boolean value)
    {
        mIsChanged = value;
    }

    protected void _s11n_setQuantType(QuantType_K01 value)
    {
        mQuantType = value;
    }

    protected void _s11n_setDescription(String value)
    {
        mDescription = value;
    }

    protected String mProEName;
    protected String mDBName;
    /**
     * Any int can be stored here, since nothing limits it to a set of values.
     */
    protected int mValueType;
    protected Value_K01 mDefault;
    protected ValueRestriction_K01 mRestriction;
    protected ParameAccessTbl mAccessTbl;
    protected Application_J03 mDefinitOwner;
    protected boolean mIsSystemParameter;
    protected boolean mIsChanged;
    protected QuantType_K01 mQuantType;
    protected String mDescription;
}
