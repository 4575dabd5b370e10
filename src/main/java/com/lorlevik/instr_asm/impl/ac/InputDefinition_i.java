/*
 * Input definition that adds nothing to a parameter definition but its own type name; every
 * argument goes straight to the ParameterDefinition_i constructor, which stores description, name,
 * value type, unit, default, restriction and series flag.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.InputDefinition;
import com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01;
import com.lorlevik.prowt.nd.nd_value_l03.Value_L03;
import com.lorlevik.prowt.nd.nd_value_restr_l03.ValueRestriction_L03;

import java.io.Serializable;

public class InputDefinition_i extends ParameterDefinition_i implements InputDefinition, Serializable
{
	protected InputDefinition_i() { }
	public InputDefinition_i(String Description, String Name, int ValueType, UnitDef_K01 UnitDefinition, Value_L03 Default, ValueRestriction_L03 Restriction, Boolean IsSeries)
	{
		super(Description, Name, ValueType, UnitDefinition, Default, Restriction, IsSeries);
	}
	public String getCipTypeName() { return "ac::InputDefinition"; }
}
