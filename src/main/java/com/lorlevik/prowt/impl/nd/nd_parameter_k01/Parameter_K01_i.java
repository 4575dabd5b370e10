/*
 * Pairs a parameter's current Value_K01 with the ParameterDef_K01 that defines it. Both are set by
 * the public constructor, or by the protected setters after the protected no-arg constructor. No
 * check ties the value to the definition's type or restriction.
 */
package com.lorlevik.prowt.impl.nd.nd_parameter_k01;

import com.lorlevik.prowt.nd.nd_parameter_k01.ParameterDef_K01;
import com.lorlevik.prowt.nd.nd_parameter_k01.Parameter_K01;
import com.lorlevik.prowt.nd.nd_value_k01.Value_K01;

import java.io.Serializable;

public class Parameter_K01_i
    implements Parameter_K01, Serializable
{
    public Value_K01 getValue()
    {
        return mValue;
    }

    public ParameterDef_K01 getDefinition()
    {
        return mDefinition;
    }

    protected Parameter_K01_i()
    { }

    public Parameter_K01_i(
        Value_K01 Value,
        ParameterDef_K01 Definition)
    {
        // Stored as passed; null is kept.
        mValue = Value;
        mDefinition = Definition;
    }

    public String getCipTypeName()
    {
        return "nd_parameter_k01::Parameter_K01";
    }

    protected void _s11n_setValue(Value_K01 value)
    {
        mValue = value;
    }

    protected void _s11n_setDefinition(ParameterDef_K01 value)
    {
        mDefinition = value;
    }

    protected Value_K01 mValue;
    protected ParameterDef_K01 mDefinition;
}
