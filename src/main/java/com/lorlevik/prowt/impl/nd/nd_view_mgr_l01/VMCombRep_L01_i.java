package com.lorlevik.prowt.impl.nd.nd_view_mgr_l01;

import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseTypeList_L01;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMCombRep_L01;

import java.io.Serializable;

/**
 * Implementation of VMCombRep_L01.
 * This is a simple implementation class providing slots that mirror the 
 * fields of the type.
 */
public class VMCombRep_L01_i	extends VMBaseRep_L01_i  implements VMCombRep_L01, Serializable
{
	/**
	 * The no-argument constructor is protected, so it can only be used by subclasses or reflective
	 * deserialization.
	 */
	protected VMCombRep_L01_i(){}

	/*%
	--------------------------------------------------------------------------------
	Implementation for constructor
	--------------------------------------------------------------------------------
	*/ 
	public VMCombRep_L01_i(
				int ActiveId,
				VMBaseTypeList_L01 BaseStateList)
	{
		// All state lives in VMBaseRep_L01_i; this class only adds its own type name.
		super(ActiveId, BaseStateList); 
	}
	/**
	 * This overrides the base type name so the object is serialized as VMCombRep_L01.
	 */
	public String getCipTypeName()
	{
		return "nd_view_mgr_l01::VMCombRep_L01";
	}
}
