/*
 * Combined state carrying the id, type, name and option of VMBaseType_L05_i plus a
 * VMBaseTypeList_L05 of its base types. It implements VMCombState_L05, the element type that
 * VMCombStateList_L05_i stores.
 */
package com.lorlevik.prowt.impl.nd.nd_view_mgr_l05;

import com.lorlevik.prowt.nd.nd_view_mgr_l05.VMBaseTypeList_L05;
import com.lorlevik.prowt.nd.nd_view_mgr_l05.VMCombState_L05;

import java.io.Serializable;

/**
 * Implementation of VMCombState_L05.
 * This is a simple implementation class providing slots that mirror the 
 * fields of the type.
 */
public class VMCombState_L05_i	extends VMBaseType_L05_i
			implements VMCombState_L05, Serializable
{
	/*%
	--------------------------------------------------------------------------------
	Implementation for accessor getBaseTypeList
	--------------------------------------------------------------------------------
	*/
	public VMBaseTypeList_L05 getBaseTypeList()
	{
		// Returns the stored list itself, so the nested base types are shared, not copied.
		return mBaseTypeList;
	}

	/**
	 * This public no-argument constructor leaves the list null and the inherited values at 0 or
	 * null.
	 */
	public VMCombState_L05_i() {}

	/*% 
	--------------------------------------------------------------------------------
	Slots
	--------------------------------------------------------------------------------
	*/
	protected VMBaseTypeList_L05 mBaseTypeList;
	/*%
	--------------------------------------------------------------------------------
	Implementation for constructor
	--------------------------------------------------------------------------------
	*/ 
	public VMCombState_L05_i(
				final int Id, 
				final int Type, 
				final String Name, 
				final int Option, 
				final VMBaseTypeList_L05 BaseTypeList)
	{
		// The four inherited values are passed up first. The list is then stored as given, null
		// included.
		super(Id, Type, Name, Option); 
		mBaseTypeList = BaseTypeList;
	}
	public String getCipTypeName()
	{
		return "nd_view_mgr_l05::VMCombState_L05";
	}
	
	/*%
	--------------------------------------------------------------------------------
	Mutators for slots.
	--------------------------------------------------------------------------------
	*/
	protected void _s11n_setBaseTypeList(VMBaseTypeList_L05 value) { mBaseTypeList = value; }
}
