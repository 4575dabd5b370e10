package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.OutputDefinition;
import com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01;
import com.lorlevik.prowt.nd.nd_value_l03.Value_L03;
import com.lorlevik.prowt.nd.nd_value_restr_l03.ValueRestriction_L03;

import java.io.Serializable;

/**
 * An output parameter, structurally the same as an input and told apart only by its type name.
 */
public class OutputDefinition_i extends ParameterDefinition_i implements OutputDefinition, Serializable
{
	protected OutputDefinition_i() { }
	/**
	 * All arguments go unchanged to ParameterDefinition_i, and the Boolean may be null.
	 */
	public OutputDefinition_i(String Description, String Name, int ValueType, UnitDef_K01 UnitDefinition, Value_L03 Default, ValueRestriction_L03 Restriction, Boolean IsSeries)
	{
		super(Description, Name, ValueType, UnitDefinition, Default, Restriction, IsSeries);
	}
	/**
	 * The type name is what separates this from InputDefinition_i.
	 */
	public String getCipTypeName() { return "ac::OutputDefinition"; }
}
