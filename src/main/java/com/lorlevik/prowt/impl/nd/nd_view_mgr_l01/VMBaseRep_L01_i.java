/*
 * Holds an integer active id and a VMBaseTypeList_L01 of base states as a plain serializable
 * value, which the getters return unchanged. VMCombRep_L01_i and VMCombRep_L01_v2_i inherit these
 * slots and only override the type name.
 */
package com.lorlevik.prowt.impl.nd.nd_view_mgr_l01;

import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseRep_L01;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseTypeList_L01;

import java.io.Serializable;

/**
 * Implementation of VMBaseRep_L01.
 * This is a simple implementation class providing slots that mirror the 
 * fields of the type.
 */
public class VMBaseRep_L01_i	implements VMBaseRep_L01, Serializable
{
	/*%
	--------------------------------------------------------------------------------
	Implementation for accessor getActiveId
	--------------------------------------------------------------------------------
	*/
	public int getActiveId()
	{
		return mActiveId;
	}

	/*%
	--------------------------------------------------------------------------------
	Implementation for accessor getBaseStateList
	--------------------------------------------------------------------------------
	*/
	public VMBaseTypeList_L01 getBaseStateList()
	{
		// Returns the stored list itself, not a copy, so element changes made through it are seen
		// by this object and by every other holder of the same list.
		return mBaseStateList;
	}

	/**
	 * Leaves mActiveId at 0 and mBaseStateList null until the protected setters fill them.
	 */
	protected VMBaseRep_L01_i(){}
	
	/*%
	--------------------------------------------------------------------------------
	Implementation for constructor
	--------------------------------------------------------------------------------
	*/
	public VMBaseRep_L01_i(
				int ActiveId,
				VMBaseTypeList_L01 BaseStateList)
	{
		mActiveId = ActiveId;		
		mBaseStateList = BaseStateList;		
	}

	/**
	 * Subclasses override this with their own fixed name, so the value follows the most derived
	 * class.
	 */
	public String getCipTypeName()
	{
		return "nd_view_mgr_l01::VMBaseRep_L01";
	}
	
	/*%
	--------------------------------------------------------------------------------
	Slots
	--------------------------------------------------------------------------------
	*/
	protected int mActiveId;
	protected VMBaseTypeList_L01 mBaseStateList;
		
	
	/*%
	--------------------------------------------------------------------------------
	Mutators for slots.
	--------------------------------------------------------------------------------
	*/
	protected void _s11n_setActiveId(int value) { mActiveId = value; }
	/**
	 * These protected setters assign the slots without any check, and null is accepted for the
	 * list.
	 */
	protected void _s11n_setBaseStateList(VMBaseTypeList_L01 value) { mBaseStateList = value; }
}
