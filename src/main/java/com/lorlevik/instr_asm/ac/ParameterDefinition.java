package com.lorlevik.instr_asm.ac;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01;
import com.lorlevik.prowt.nd.nd_value_l03.Value_L03;
import com.lorlevik.prowt.nd.nd_value_restr_l03.ValueRestriction_L03;

/** 
 * This is the base interface for any parameter definition.
 * It represents the shared properties of all parameter definitions.
 */
public interface ParameterDefinition extends NamedDescribed{
/** 
 * Gets the value type of the parameter.
 */
int getValueType() throws jxthrowable; 
/** 
 * Gets the default unit of the parameter. 
 */
UnitDef_K01 getUnitDefinition() throws jxthrowable;
/** 
 * Gets the default value of the parameter. 
 */
Value_L03 getDefault() throws jxthrowable;
/** 
 * Gets the restrictions parameter must comply with. 
 */
ValueRestriction_L03 getRestriction() throws jxthrowable;
/** 
 * Gets whether parameter is a single value or array of values (also referred to as a series).
 */
Boolean getIsSeries() throws jxthrowable;
}
