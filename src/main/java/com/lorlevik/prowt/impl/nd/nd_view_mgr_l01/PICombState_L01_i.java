package com.lorlevik.prowt.impl.nd.nd_view_mgr_l01;

import com.lorlevik.prowt.nd.nd_view_mgr_l01.PICombState_L01;

import java.io.Serializable;

/**
 * Implementation of PICombState_L01.
 * This is a simple implementation class providing slots that mirror the 
 * fields of the type.
 */
public class PICombState_L01_i extends VMBaseType_L01_i 
			implements PICombState_L01, Serializable
{
	/**
	 * This no-argument constructor leaves the slots at their defaults so deserialization can fill
	 * them in afterwards.
	 */
	protected PICombState_L01_i() {}

	/*%
	--------------------------------------------------------------------------------
	Implementation for constructor
	--------------------------------------------------------------------------------
	*/ 
	public PICombState_L01_i(
				final int Id, 
				final int Type, 
				final String Name)
	{
		super(Id, Type, Name); 
	}
	/**
	 * The returned name must match the type name in the interface definition exactly, or the
	 * object is matched to the wrong type.
	 */
	public String getCipTypeName()
	{
		return "nd_view_mgr_l01::PICombState_L01";
	}
}
