package com.lorlevik.prowt.impl.nd.nd_view_mgr_l01_v2;

import com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMCombRep_L01_i;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseTypeList_L01;
import com.lorlevik.prowt.nd.nd_view_mgr_l01_v2.VMCombRep_L01_v2;

import java.io.Serializable;

/**
 * Implementation of VMCombRep_L01_v2.
 * This is a simple implementation class providing slots that mirror the 
 * fields of the type.
 */
public class VMCombRep_L01_v2_i	extends VMCombRep_L01_i  implements VMCombRep_L01_v2, Serializable
{
	/**
	 * Unlike the protected one in its parent, this no-argument constructor is public.
	 */
	public VMCombRep_L01_v2_i(){}

	/*%
	--------------------------------------------------------------------------------
	Implementation for constructor
	--------------------------------------------------------------------------------
	*/ 
	public VMCombRep_L01_v2_i(
				int ActiveId,
				VMBaseTypeList_L01 BaseStateList)
	{
		// This adds no slots and only passes the arguments up to the parent constructor.
		super(ActiveId, BaseStateList); 
	}
	/**
	 * This name must match the v2 interface type, or the object is read back as the base
	 * VMCombRep_L01.
	 */
	public String getCipTypeName()
	{
		return "nd_view_mgr_l01_v2::VMCombRep_L01_v2";
	}
}
