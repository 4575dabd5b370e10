/*
 * Extends the id, type and name value of VMBaseType_L01_i with an integer option, so one object
 * carries all four values. VMCombState_L05_i extends it further and passes the option up through
 * the four-argument constructor.
 */
package com.lorlevik.prowt.impl.nd.nd_view_mgr_l05;

import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMBaseType_L01_i;
import com.lorlevik.prowt.nd.nd_view_mgr_l05.VMBaseType_L05;

import java.io.Serializable;

/**
 * Implementation of VMBaseType_L05.
 * This is a simple implementation class providing slots that mirror the 
 * fields of the type.
 */
public class VMBaseType_L05_i	extends VMBaseType_L01_i  implements VMBaseType_L05, Serializable
{
	/*%
	--------------------------------------------------------------------------------
	Implementation for accessor getOption
	--------------------------------------------------------------------------------
	*/
	public int getOption()
	{
		return mOption;
	}

	/**
	 * This public no-argument constructor leaves the option and inherited integers at 0 and the
	 * name null.
	 */
	public VMBaseType_L05_i() {}

	/*% 
	--------------------------------------------------------------------------------
	Slots
	--------------------------------------------------------------------------------
	*/
	protected int mOption;
	/*%
	--------------------------------------------------------------------------------
	Implementation for constructor
	--------------------------------------------------------------------------------
	*/ 
	public VMBaseType_L05_i(
				final int Id, 
				final int Type, 
				final String Name, 
				final int Option)
	{
		// The superclass stores Id, Type and Name before the option. No range is checked on
		// Option.
		super(Id, Type, Name); 
		mOption = Option;
	}
	public String getCipTypeName()
	{
		return "nd_view_mgr_l05::VMBaseType_L05";
	}
	
	/*%
	--------------------------------------------------------------------------------
	Mutators for slots.
	--------------------------------------------------------------------------------
	*/
	protected void _s11n_setOption(int value) { mOption = value; }
}
