/*
 * Extends the id, type and name value of VMBaseType_L01_i with a list of base types, so a combined
 * state carries its parts. The list is stored and returned by reference, and VMCombState_L01_v2_i
 * builds on this class with one more flag.
 */
package com.lorlevik.prowt.impl.nd.nd_view_mgr_l01;

import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseTypeList_L01;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMCombState_L01;

import java.io.Serializable;

/**
 * Implementation of VMCombState_L01.
 * This is a simple implementation class providing slots that mirror the 
 * fields of the type.
 */
public class VMCombState_L01_i	extends VMBaseType_L01_i
			implements VMCombState_L01, Serializable
{
	/*%
	--------------------------------------------------------------------------------
	Implementation for accessor getBaseTypeList
	--------------------------------------------------------------------------------
	*/
	public VMBaseTypeList_L01 getBaseTypeList()
	{
		// Returns the stored list itself, not a copy. It is null after the no-argument constructor
		// until the protected setter runs.
		return mBaseTypeList;
	}

	protected VMCombState_L01_i() {}

	/*% 
	--------------------------------------------------------------------------------
	Slots
	--------------------------------------------------------------------------------
	*/
	protected VMBaseTypeList_L01 mBaseTypeList;
	/*%
	--------------------------------------------------------------------------------
	Implementation for constructor
	--------------------------------------------------------------------------------
	*/ 
	public VMCombState_L01_i(
				final int Id, 
				final int Type, 
				final String Name, 
				final VMBaseTypeList_L01 BaseTypeList)
	{
		// The base constructor sets the inherited slots first. The list is then stored as passed,
		// null included.
		super(Id, Type, Name); 
		mBaseTypeList = BaseTypeList;
	}
	public String getCipTypeName()
	{
		return "nd_view_mgr_l01::VMCombState_L01";
	}
	
	/*%
	--------------------------------------------------------------------------------
	Mutators for slots.
	--------------------------------------------------------------------------------
	*/
	protected void _s11n_setBaseTypeList(VMBaseTypeList_L01 value) { mBaseTypeList = value; }
}
