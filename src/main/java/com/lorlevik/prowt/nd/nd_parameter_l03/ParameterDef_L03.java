/*
 * Declares read-only getters for one parameter definition: two name strings, label, value type,
 * default value, restriction, access table, owning application, class, changed flag, quantity type
 * and description. Each getter takes no arguments and may throw jxthrowable.
 */
package com.lorlevik.prowt.nd.nd_parameter_l03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_application_j03.Application_J03;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParameAccessTbl;
import com.lorlevik.prowt.nd.nd_unit_k01.QuantType_K01;
import com.lorlevik.prowt.nd.nd_value_l03.ParamLabel_L03;
import com.lorlevik.prowt.nd.nd_value_l03.Value_L03;
import com.lorlevik.prowt.nd.nd_value_restr_l03.ValueRestriction_L03;

/**
 * represents a parameter definition that has a type and may have a label, a default value and a restriction.
 */
public interface ParameterDef_L03 extends jxobject
{
	public String getProEName() throws jxthrowable;

	public String getDBName() throws jxthrowable;

	public ParamLabel_L03 getLabel() throws jxthrowable;

	/**
	 * The value type is a bare int code rather than an enum, as is get_Class below.
	 */
	public int getValueType() throws jxthrowable;

	public Value_L03 getDefault() throws jxthrowable;

	public ValueRestriction_L03 getRestriction() throws jxthrowable;

	public ParameAccessTbl getAccessTbl() throws jxthrowable;

	public Application_J03 getDefinitOwner() throws jxthrowable;

	public int get_Class() throws jxthrowable;

	public boolean getIsChanged() throws jxthrowable;

	public QuantType_K01 getQuantType() throws jxthrowable;

	public String getDescription() throws jxthrowable;
}
