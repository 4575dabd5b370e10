package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.PropertyDefinition;
import com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01;
import com.lorlevik.prowt.nd.nd_value_l03.Value_L03;
import com.lorlevik.prowt.nd.nd_value_restr_l03.ValueRestriction_L03;

/**
 * Parameter definition describing a property, with logging and persistence flags.
 */
public class PropertyDefinition_i extends ParameterDefinition_i implements PropertyDefinition, java.io.Serializable {

	/**
	 * True when the data of this property is logged
	 */
	public boolean getIsLogged(){
		// Set from the constructor or, during deserialization, from _s11n_setIsLogged.
		return mIsLogged;
	}

	/**
	 * True when the data of this property is persisted
	 */
	public boolean getIsPersisted(){
		return mIsPersisted;
	}

	
	/**
	 * These flags are primitives, so an instance built with the no-argument constructor reads them
	 * as false until they are set.
	 */
	protected boolean mIsLogged, mIsPersisted;
	
	/**
	 * Used by deserialization, which then fills the fields through the _s11n_ setters.
	 */
	protected PropertyDefinition_i(){
	}

	/**
	 * @param Description Short description supplementing the name
	 * @param Name Name of the property
	 * @param ValueType The type of the value
	 * @param UnitDefinition The unit of the value
	 * @param Default The default value
	 * @param Restriction The restrictions for the value
	 * @param IsSeries Whether the property holds a series of values
	 * @param IsLogged True when the data of this property is logged
	 * @param IsPersisted True when the data of this property is persisted
	 */
	public PropertyDefinition_i(String  Description, String  Name, int  ValueType, UnitDef_K01  UnitDefinition, Value_L03  Default, ValueRestriction_L03  Restriction, Boolean  IsSeries, boolean IsLogged, boolean IsPersisted)
	{
		// Description, name, type, unit, default, restriction and series flag are handled by
		// ParameterDefinition_i. Only the two flags are stored here.
		super(Description, Name, ValueType, UnitDefinition, Default, Restriction, IsSeries);
		mIsLogged = IsLogged;
		mIsPersisted = IsPersisted;
	}




	public String getCipTypeName()
	{
		return "ac::PropertyDefinition";
	}

	/**
	 * Serialization hook. It writes the field directly, with no further checks.
	 */
	protected void _s11n_setIsLogged( boolean value){
		mIsLogged = value;
	}
	protected void _s11n_setIsPersisted( boolean value){
		mIsPersisted = value;
	}
}
