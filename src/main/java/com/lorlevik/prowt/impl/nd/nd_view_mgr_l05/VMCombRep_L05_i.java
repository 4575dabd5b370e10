/*
 * Holds an integer active id together with a VMCombStateList_L05, as a serializable value that
 * does not extend VMBaseRep_L01_i. Unlike the L01 classes, it has a public setter for the list, so
 * the list can be swapped after construction. The active id changes only through the constructor
 * or the protected setter.
 */
package com.lorlevik.prowt.impl.nd.nd_view_mgr_l05;

import com.lorlevik.prowt.nd.nd_view_mgr_l05.VMCombRep_L05;
import com.lorlevik.prowt.nd.nd_view_mgr_l05.VMCombStateList_L05;

import java.io.Serializable;

/**
 * Implementation of VMCombRep_L05.
 * This is a simple implementation class providing slots that mirror the 
 * fields of the type.
 */
public class VMCombRep_L05_i	implements VMCombRep_L05, Serializable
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
	Implementation for accessor getCombStateList
	--------------------------------------------------------------------------------
	*/
	public VMCombStateList_L05 getCombStateList()
	{
		// Returns the stored list by reference, so changes made through it affect this object.
		return mCombStateList;
	}

	/*%
	--------------------------------------------------------------------------------
	Implementation for mutator setCombStateList
	--------------------------------------------------------------------------------
	*/
	public void setCombStateList(VMCombStateList_L05 value)
	{
		// Replaces the whole list reference with no check. Null is accepted, and a later
		// getCombStateList returns it.
		mCombStateList = value;
	}

	/**
	 * Leaves mActiveId at 0 and the list null.
	 */
	public VMCombRep_L05_i(){}
	
	/*%
	--------------------------------------------------------------------------------
	Implementation for constructor
	--------------------------------------------------------------------------------
	*/
	public VMCombRep_L05_i(
				int ActiveId,
				VMCombStateList_L05 CombStateList)
	{
		// Both values are stored as given. ActiveId is not checked against the ids of the states
		// in the list.
		mActiveId = ActiveId;		
		mCombStateList = CombStateList;		
	}

	public String getCipTypeName()
	{
		return "nd_view_mgr_l05::VMCombRep_L05";
	}
	
	/*%
	--------------------------------------------------------------------------------
	Slots
	--------------------------------------------------------------------------------
	*/
	protected int mActiveId;
	protected VMCombStateList_L05 mCombStateList;
		
	
	/*%
	--------------------------------------------------------------------------------
	Mutators for slots.
	--------------------------------------------------------------------------------
	*/
	protected void _s11n_setActiveId(int value) { mActiveId = value; }
	/**
	 * These protected setters overwrite a slot directly. setCombStateList is the public route for
	 * the list.
	 */
	protected void _s11n_setCombStateList(VMCombStateList_L05 value) { mCombStateList = value; }
}
