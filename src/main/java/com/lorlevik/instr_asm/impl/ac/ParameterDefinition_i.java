/*
 * Shared data of input and output definitions: besides description and name it holds an int value
 * type, a unit definition, a default value, a value restriction and a series flag. Both subclasses
 * pass all seven constructor arguments straight through and differ only in their type name.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.ParameterDefinition;
import com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01;
import com.lorlevik.prowt.nd.nd_value_l03.Value_L03;
import com.lorlevik.prowt.nd.nd_value_restr_l03.ValueRestriction_L03;

import java.io.Serializable;

public class ParameterDefinition_i extends NamedDescribed_i implements ParameterDefinition, Serializable
{
	protected int mValueType;
	public int getValueType() { return mValueType; }

	protected UnitDef_K01 mUnitDefinition;
	public UnitDef_K01 getUnitDefinition() { return mUnitDefinition; }

	protected Value_L03 mDefault;
	public Value_L03 getDefault() { return mDefault; }

	protected ValueRestriction_L03 mRestriction;
	public ValueRestriction_L03 getRestriction() { return mRestriction; }

	/**
	 * Boxed Boolean rather than boolean, so besides true and false it can be null, as the
	 * protected constructor leaves it; unboxing a null value throws NullPointerException.
	 */
	protected Boolean mIsSeries;
	public Boolean getIsSeries() { return mIsSeries; }

	protected ParameterDefinition_i() { }
	public ParameterDefinition_i(String Description, String Name, int ValueType, UnitDef_K01 UnitDefinition, Value_L03 Default, ValueRestriction_L03 Restriction, Boolean IsSeries)
	{
		super(Description, Name);
		mValueType = ValueType;
		mUnitDefinition = UnitDefinition;
		mDefault = Default;
		mRestriction = Restriction;
		mIsSeries = IsSeries;
	}
	public String getCipTypeName() { return "ac::ParameterDefinition"; }
	protected void _s11n_setValueType(int value) { mValueType = value; }
	protected void _s11n_setUnitDefinition(UnitDef_K01 value) { mUnitDefinition = value; }
	protected void _s11n_setDefault(Value_L03 value) { mDefault = value; }
	protected void _s11n_setRestriction(ValueRestriction_L03 value) { mRestriction = value; }
	protected void _s11n_setIsSeries(Boolean value) { mIsSeries = value; }
}
