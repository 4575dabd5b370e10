/*
 * Adds a boolean flag, read through getShouldExplod, to the combined state of VMCombState_L01_i,
 * keeping the id, type, name and base type list from the superclass. The no-argument constructor
 * is public here, where the superclass's is protected, so code outside the package can create an
 * empty instance.
 */
package com.lorlevik.prowt.impl.nd.nd_view_mgr_l01_v2;

import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMCombState_L01_i;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseTypeList_L01;
import com.lorlevik.prowt.nd.nd_view_mgr_l01_v2.VMCombState_L01_v2;

import java.io.Serializable;

/**
 * Implementation of VMCombState_L01_v2.
 * This is a simple implementation class providing slots that mirror the 
 * fields of the type.
 */
public class VMCombState_L01_v2_i	extends VMCombState_L01_i
			implements VMCombState_L01_v2, Serializable
{
	/*%
	--------------------------------------------------------------------------------
	Implementation for accessor getShouldExplod
	--------------------------------------------------------------------------------
	*/
	public boolean getShouldExplod()
	{
		return mShouldExplod;
	}

	/**
	 * Leaves the flag false, the name and list null and both integers 0.
	 */
	public VMCombState_L01_v2_i() {}

	/*% 
	--------------------------------------------------------------------------------
	Slots
	--------------------------------------------------------------------------------
	*/
	protected boolean mShouldExplod;
	/*%
	--------------------------------------------------------------------------------
	Implementation for constructor
	--------------------------------------------------------------------------------
	*/ 
	public VMCombState_L01_v2_i(
				final int Id, 
				final int Type, 
				final String Name, 
				final VMBaseTypeList_L01 BaseTypeList,
				final boolean ShouldExplod)
	{
		// The four inherited values go up the constructor chain first, and the flag is stored
		// last.
		super(Id, Type, Name, BaseTypeList); 
		mShouldExplod = ShouldExplod;
	}
	public String getCipTypeName()
	{
		return "nd_view_mgr_l01_v2::VMCombState_L01_v2";
	}
	
	/*%
	--------------------------------------------------------------------------------
	Mutators for slots.
	--------------------------------------------------------------------------------
	*/
	protected void _s11n_setShouldExplod(boolean value) { mShouldExplod = value; }
}
